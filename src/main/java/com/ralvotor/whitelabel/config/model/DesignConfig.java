/*
 * Builds the section design from its JSON block, reading each key in its own try block so one
 * missing or malformed key falls back to its default without aborting the rest. The res object is
 * only handed on to SectionStyle for the header; every other field comes from jo alone.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * The design of one category or section: {type: "blocklist"|"carousel"|"horizontalScroll", bg,
 * layout:{PostCardLayout}, list_layout:{PostCardLayout}, header:{SectionStyle}, list_style:{horizontal}}.
 * res is the "resources" object holding the gradients. listTypeLayout, headerStyle and listStyle
 * stay null when their block is missing.
 */
public class DesignConfig {
    public String type, backgroundColor;
    public PostCardLayout layout, listTypeLayout;
    public SectionStyle headerStyle;
    public ListStyle listStyle;

    public DesignConfig(Context context, JSONObject jo, JSONObject res) {
        try {
            // getString throws when the key is absent, and a null jo throws too, so the catch is
            // where the default comes from.
            type = jo.getString("type");
        } catch (Exception e) {
            type = "blocklist";
        }
        try {
            backgroundColor = jo.getString("bg");
        } catch (Exception e) {
            backgroundColor = "#FFFFFF";
        }
        try {
            layout = new PostCardLayout(context, jo.getJSONObject("layout"));
        } catch (Exception e) {
            // layout is never null: an empty object lets PostCardLayout apply all of its own
            // defaults.
            layout = new PostCardLayout(context, new JSONObject());
        }
        try {
            listTypeLayout = new PostCardLayout(context, jo.getJSONObject("list_layout"));
        } catch (Exception e) {
            listTypeLayout = null;
        }
        try {
            headerStyle = new SectionStyle(context, res, jo.getJSONObject("header"));
        } catch (Exception e) {
            headerStyle = null;
        }
        try {
            listStyle = new ListStyle(jo.getJSONObject("list_style"));
        } catch (Exception e) {
            listStyle = null;
        }
    }

    public static class ListStyle {
        public boolean horizontal;

        public ListStyle(JSONObject jo) {
            try {
                // Any exception from the flag lookup leaves horizontal false.
                horizontal = Helper.isFlagSet(jo, "horizontal");
            } catch (Exception e) {
                horizontal = false;
            }
        }
    }
}
