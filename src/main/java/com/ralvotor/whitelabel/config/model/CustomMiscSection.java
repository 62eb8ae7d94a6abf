/*
 * Parses a titled row of image tiles for the home screen: a title, a shared cell height in pixels
 * and a list of tiles, each with type, value, aspect ratio, margins and an optional category.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A titled row of tiles: value = {title, h (dp), items:[{image_url, type, value, ratio "w,h",
 * m "l,t,r,b" (dp), category:{CategoryItem}}]}.
 */
public class CustomMiscSection extends CategoryItem {
    private String title;
    public int cellHeight;
    public ArrayList<SectionItem> items;

    public CustomMiscSection(Context context, JSONObject jo) {
        // value may be null; every read below then throws inside its try, giving title "", the 120
        // dp default height and an empty item list.
        JSONObject value = jo.optJSONObject("value");
        try {
            title = value.getString("title");
        } catch (Exception e) {
            title = "";
        }
        try {
            // h is in dp; the pixel result is truncated to int, and 120 dp is used when h is
            // missing.
            cellHeight = (int) Helper.dipToPixels(context, value.getInt("h"));
        } catch (Exception e) {
            cellHeight = (int) Helper.dipToPixels(context, 120);
        }
        items = new ArrayList<>();
        try {
            JSONArray ja = value.getJSONArray("items");
            for (int i = 0; i < ja.length(); i++) {
                // A failing tile stops the loop; tiles already parsed are kept and the error is
                // logged.
                items.add(new SectionItem(context, ja.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    public static class SectionItem implements Serializable {
        private String imageUrl, type, value;
        public String ratio;
        public float[] margins;
        public CategoryItem category;

        public SectionItem(Context context, JSONObject jo) {
            try {
                imageUrl = jo.getString("image_url");
            } catch (Exception e) {
                imageUrl = "";
            }
            try {
                type = jo.getString("type");
            } catch (Exception e) {
                type = "";
            }
            try {
                value = jo.getString("value");
            } catch (Exception e) {
                value = "";
            }
            try {
                // ratio stays the raw "w,h" string, "1,1" (square) when absent; it is not split
                // here.
                ratio = jo.getString("ratio");
            } catch (Exception e) {
                ratio = "1,1";
            }
            margins = Helper.dipMargins(context, jo, "m");
            try {
                // category is null for tiles that do not open a category.
                category = new CategoryItem(jo.getJSONObject("category"));
            } catch (Exception e) {
                category = null;
            }
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }
}
