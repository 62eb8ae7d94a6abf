/*
 * Builds an image card from the nested value object. Inherited fields other than id and name keep
 * their Java defaults, because the no-arg parent constructor runs.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * A home card with an image. Reads the section's "value": {id, name, link, image_url,
 * image_ratio "w,h", margins "l,t,r,b" in dp}.
 */
public class BaseCard extends CategoryItem {
    public String link;
    public String imageUrl;
    public String imageRatio;
    public float[] margins;

    public BaseCard(Context context, JSONObject jo, String key) {
        // optJSONObject gives null when value is missing or is not an object; each getString below
        // then throws and its default is used, for example a ratio of 16,9.
        JSONObject value = jo.optJSONObject("value");
        try {
            id = value.getString("id");
        } catch (Exception e) {
            id = "";
        }
        try {
            name = value.getString("name");
        } catch (Exception e) {
            name = "";
        }
        try {
            link = value.getString("link");
        } catch (Exception e) {
            link = "";
        }
        try {
            imageUrl = value.getString("image_url");
        } catch (Exception e) {
            imageUrl = "";
        }
        try {
            imageRatio = value.getString("image_ratio");
        } catch (Exception e) {
            imageRatio = "16,9";
        }
        margins = Helper.dipMargins(context, value, "margins");
    }
}
