/*
 * Fills one card layout from JSON: strings and font sizes are stored as given, dp sizes go through
 * Helper.dipToPixels, and flags go through Helper.isFlagSet, each field in its own try block so a
 * bad key only resets that field. The defaults describe a left-aligned card with black titles on
 * white, a 16,9 image ratio and no corner rounding, with every boolean flag false. The margins and
 * border steps run last and are the only steps not guarded by a try block.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * How a post card (or native ad card) looks. Sizes "h", "banner_h", "corner_radius" and the
 * margins "m" ("l,t,r,b") are dp and kept in pixels; font sizes ("*_fs") stay as given. Gravity
 * and alignment are "l", "c" or "r". Flags are 1 or "1".
 */
public class PostCardLayout {
    public String layoutType, cardColor, titleGravity, subtitleGravity, taglineGravity, titleColor, taglineColor, imageRatio, authorColor, dateColor, separator, iconColor, backgroundColor, title, titleAlignment, descriptionAlignment, descriptionColor, imageSize;
    public float titleSize, subtitleSize, smallTextSize, descriptionSize, bannerHeight, cornerRadius, height;
    public boolean enabled, showTagline, showSource, showActions, showCategoryLabel, showAuthor, showDate;
    public float[] margins;
    public Border border;

    public PostCardLayout(Context context, JSONObject jo) {
        try {
            // imageThenTitle is used when layout is absent; any other value is kept as given and
            // not checked against known layouts.
            layoutType = jo.getString("layout");
        } catch (Exception e) {
            layoutType = "imageThenTitle";
        }
        try {
            cardColor = jo.getString("card_bg");
        } catch (Exception e) {
            cardColor = "#FFFFFF";
        }
        try {
            titleGravity = jo.getString("title_gravity");
        } catch (Exception e) {
            titleGravity = "l";
        }
        try {
            subtitleGravity = jo.getString("subtitle_gravity");
        } catch (Exception e) {
            subtitleGravity = "l";
        }
        try {
            taglineGravity = jo.getString("tagline_gravity");
        } catch (Exception e) {
            taglineGravity = "l";
        }
        try {
            titleColor = jo.getString("title_fc");
        } catch (Exception e) {
            titleColor = "#000000";
        }
        try {
            taglineColor = jo.getString("tagline_fc");
        } catch (Exception e) {
            taglineColor = "#757575";
        }
        try {
            // imageRatio and imageSize stay as unparsed comma-separated pairs; this class does no
            // splitting or range check, so a value such as "16:9" is kept unchanged.
            imageRatio = jo.getString("image_ratio");
        } catch (Exception e) {
            imageRatio = "16,9";
        }
        try {
            authorColor = jo.getString("author_fc");
        } catch (Exception e) {
            authorColor = "#757575";
        }
        try {
            dateColor = jo.getString("date_fc");
        } catch (Exception e) {
            dateColor = "#757575";
        }
        try {
            separator = jo.getString("separator");
        } catch (Exception e) {
            separator = " | ";
        }
        try {
            iconColor = jo.getString("ic");
        } catch (Exception e) {
            iconColor = "#757575";
        }
        try {
            backgroundColor = jo.getString("bg");
        } catch (Exception e) {
            backgroundColor = "#FFFFFF";
        }
        try {
            title = jo.getString("title");
        } catch (Exception e) {
            title = "";
        }
        try {
            titleAlignment = jo.getString("title_align");
        } catch (Exception e) {
            titleAlignment = "l";
        }
        try {
            descriptionAlignment = jo.getString("description_align");
        } catch (Exception e) {
            descriptionAlignment = "l";
        }
        try {
            descriptionColor = jo.getString("description_fc");
        } catch (Exception e) {
            descriptionColor = "#757575";
        }
        try {
            imageSize = jo.getString("image_size");
        } catch (Exception e) {
            imageSize = "80,80";
        }
        try {
            // Font sizes are stored without dp conversion; getDouble takes 15 or "15" alike, while
            // a value like "large" throws and gives 16.
            titleSize = (float) jo.getDouble("title_fs");
        } catch (Exception e) {
            titleSize = 16;
        }
        try {
            subtitleSize = (float) jo.getDouble("subtitle_fs");
        } catch (Exception e) {
            subtitleSize = 14;
        }
        try {
            smallTextSize = (float) jo.getDouble("small_fs");
        } catch (Exception e) {
            smallTextSize = 12;
        }
        try {
            descriptionSize = (float) jo.getDouble("description_fs");
        } catch (Exception e) {
            descriptionSize = 14;
        }
        try {
            // getInt truncates a fractional value, so 180.7 becomes 180 dp before conversion; an
            // absent key gives 200 dp, converted the same way, so both paths store the converted
            // value.
            bannerHeight = Helper.dipToPixels(context, jo.getInt("banner_h"));
        } catch (Exception e) {
            bannerHeight = Helper.dipToPixels(context, 200);
        }
        try {
            cornerRadius = Helper.dipToPixels(context, jo.getInt("corner_radius"));
        } catch (Exception e) {
            // 0 dp converts to 0, giving square corners by default.
            cornerRadius = Helper.dipToPixels(context, 0);
        }
        try {
            // h is the card height, 250 dp before conversion when absent.
            height = Helper.dipToPixels(context, jo.getInt("h"));
        } catch (Exception e) {
            height = Helper.dipToPixels(context, 250);
        }
        try {
            // A layout without s stays disabled, so the empty object DesignConfig passes for a
            // missing layout yields a disabled layout.
            enabled = Helper.isFlagSet(jo, "s");
        } catch (Exception e) {
            enabled = false;
        }
        try {
            showTagline = Helper.isFlagSet(jo, "tagline");
        } catch (Exception e) {
            showTagline = false;
        }
        try {
            showSource = Helper.isFlagSet(jo, "source");
        } catch (Exception e) {
            showSource = false;
        }
        try {
            showActions = Helper.isFlagSet(jo, "actions");
        } catch (Exception e) {
            showActions = false;
        }
        try {
            showCategoryLabel = Helper.isFlagSet(jo, "category_label");
        } catch (Exception e) {
            showCategoryLabel = false;
        }
        try {
            showAuthor = Helper.isFlagSet(jo, "author");
        } catch (Exception e) {
            showAuthor = false;
        }
        try {
            showDate = Helper.isFlagSet(jo, "date");
        } catch (Exception e) {
            showDate = false;
        }
        // No try surrounds these two steps: with a null jo, optJSONObject on the next line throws
        // out of the constructor, so callers pass an empty object, as DesignConfig does, rather
        // than null.
        margins = Helper.dipMargins(context, jo, "m");
        // optJSONObject gives null when border is absent, so a missing block still produces a
        // Border object built from its fallbacks rather than a null field.
        border = new Border(context, jo.optJSONObject("border"));
    }

    /**
     * {s, c: colour, m: "l,t,r,b" dp}.
     */
    public static class Border {
        public boolean visible;
        public String color;
        public float[] margins;

        /**
         * Reads visibility and colour in guarded steps, hidden with colour #E0E0E0 by default;
         * when the border block is missing, jo is null here, and margins are whatever
         * Helper.dipMargins returns for a null object.
         */
        public Border(Context context, JSONObject jo) {
            try {
                visible = Helper.isFlagSet(jo, "s");
            } catch (Exception e) {
                visible = false;
            }
            try {
                color = jo.getString("c");
            } catch (Exception e) {
                color = "#E0E0E0";
            }
            margins = Helper.dipMargins(context, jo, "m");
        }
    }
}
