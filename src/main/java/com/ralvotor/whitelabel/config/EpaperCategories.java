package com.ralvotor.whitelabel.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * The e-paper collection card of the home ("EpaperCategories_Collection"); value may carry a
 * name.
 */
public class EpaperCategories extends CategoryItem {

    public EpaperCategories(Context context, JSONObject jo) {
        try {
            name = jo.getJSONObject("value").getString("name");
        } catch (Exception e) {
            name = "";
        }
    }
}
