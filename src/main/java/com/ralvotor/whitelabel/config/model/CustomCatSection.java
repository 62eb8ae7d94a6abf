/*
 * Image card that also resolves the category it opens from value.category.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.config.BaseCard;
import com.ralvotor.whitelabel.config.CategoryItem;

import org.json.JSONObject;

/**
 * An image card that opens a category: value.category holds the CategoryItem JSON.
 */
public class CustomCatSection extends BaseCard {
    public CategoryItem category;

    public CustomCatSection(Context context, JSONObject jo) {
        // The key handed to BaseCard is this class's own name, not a JSON value.
        super(context, jo, CustomCatSection.class.getName());
        try {
            // category is null when value or value.category is missing or invalid.
            category = new CategoryItem(jo.getJSONObject("value").getJSONObject("category"));
        } catch (Exception e) {
            category = null;
        }
    }
}
