package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.config.BaseCard;
import com.ralvotor.whitelabel.config.Category2;

import org.json.JSONObject;

/**
 * An image card that opens a category: value.category holds the Category2 JSON.
 */
public class CustomCatSection extends BaseCard {
    public Category2 category;

    public CustomCatSection(Context context, JSONObject jo) {
        super(context, jo, CustomCatSection.class.getName());
        try {
            category = new Category2(jo.getJSONObject("value").getJSONObject("category"));
        } catch (Exception e) {
            category = null;
        }
    }
}
