/*
 * Reads the menu block into colours, sizes and flags, each key in its own try block with a fixed
 * default when it is absent or of the wrong type. Only background needs res, looked up under the
 * name the menu gives in g.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * design.menu: {type: "TopTabsPagerMenu" or a drawer type, bg, g: gradient key, show_title,
 * tab_bg, tab_fc, tab_ic, tab_fs, font:{size}}. The gradient is looked up in
 * resources.gradients and stays null when missing.
 */
public class MenuConfig {
    public String menuType, backgroundColor, tabBackgroundColor, tabTextColor, tabIndicatorColor;
    public float tabTextSize;
    public boolean showCategoryTitle;
    public GradientSpec background;
    public Font font;

    public MenuConfig(Context context, JSONObject jo, JSONObject res) {
        try {
            // Anything other than a given type string, including a null jo, yields DrawerMenu.
            menuType = jo.getString("type");
        } catch (Exception e) {
            menuType = "DrawerMenu";
        }
        try {
            backgroundColor = jo.getString("bg");
        } catch (Exception e) {
            backgroundColor = "#FFFFFF";
        }
        try {
            tabBackgroundColor = jo.getString("tab_bg");
        } catch (Exception e) {
            tabBackgroundColor = "#FFFFFF";
        }
        try {
            tabTextColor = jo.getString("tab_fc");
        } catch (Exception e) {
            tabTextColor = "#000000";
        }
        try {
            tabIndicatorColor = jo.getString("tab_ic");
        } catch (Exception e) {
            tabIndicatorColor = "#000000";
        }
        try {
            // getDouble accepts a number or a numeric string, so 15 or "15" both give 15f;
            // anything else gives 14.
            tabTextSize = (float) jo.getDouble("tab_fs");
        } catch (Exception e) {
            tabTextSize = 14;
        }
        try {
            showCategoryTitle = Helper.isFlagSet(jo, "show_title");
        } catch (Exception e) {
            showCategoryTitle = false;
        }
        try {
            // Any missing link in the chain (res null, no gradients, no g, or no entry under that
            // name) throws and leaves background null, so users must check it.
            background = new GradientSpec(res.getJSONObject("gradients").getJSONObject(jo.getString("g")));
        } catch (Exception e) {
            background = null;
        }
        try {
            font = new Font(jo.getJSONObject("font"));
        } catch (Exception e) {
            // font is never null; an empty object makes Font take size 16.
            font = new Font(new JSONObject());
        }
    }

    public static class Font {
        public float size;

        public Font(JSONObject jo) {
            try {
                size = (float) jo.getDouble("size");
            } catch (Exception e) {
                size = 16;
            }
        }
    }
}
