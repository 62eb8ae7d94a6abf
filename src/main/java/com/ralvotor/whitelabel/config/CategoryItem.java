/*
 * Holds a category tree built recursively from JSON: each key is read in its own try with a
 * fallback, and visible children are parsed by the same constructor. Subclasses use the no-arg
 * constructor and fill only their own fields, while the six-argument constructor sets a node by
 * hand.
 */
package com.ralvotor.whitelabel.config;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A menu category or a home card. Serializable, so it travels as the "custom_cat_object" extra,
 * subclasses included. From JSON: {id, name, type, icon, webpage_link, color, label_color,
 * unique_id, reference, linked_category_id, sub_category:[same keys]}.
 */
public class CategoryItem implements Serializable {
    public String id;
    public String name;
    public String type;
    public String icon;
    public String webpageLink;
    public String color;
    public String labelColor;
    public String uniqueId;
    public String reference;
    public String linkedReference;
    public String linkedCategoryId;
    /**
     * No constructor shown here sets sectionType or linkedReference, so both start as null.
     */
    public String sectionType;
    public ArrayList<CategoryItem> subCategories;
    // Home sections: where this section's posts start in its category's list and how many there are.
    public int startIndex;
    public int itemCount;

    public CategoryItem() {
    }

    public CategoryItem(String id, String name, String type, String icon, ArrayList<CategoryItem> subCategories, String webpageLink) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.icon = icon;
        this.subCategories = subCategories;
        this.webpageLink = webpageLink;
    }

    public CategoryItem(JSONObject jo) {
        try {
            id = jo.getString("id");
        } catch (Exception e) {
            id = "";
        }
        try {
            name = jo.getString("name");
        } catch (Exception e) {
            name = "";
        }
        try {
            type = jo.getString("type");
        } catch (Exception e) {
            type = "";
        }
        try {
            icon = jo.getString("icon");
        } catch (Exception e) {
            icon = "";
        }
        try {
            webpageLink = jo.getString("webpage_link");
        } catch (Exception e) {
            webpageLink = "";
        }
        // From here on the fallback is null, not an empty string, so callers can tell an absent
        // key from an empty one.
        try {
            color = jo.getString("color");
        } catch (Exception e) {
            color = null;
        }
        try {
            labelColor = jo.getString("label_color");
        } catch (Exception e) {
            labelColor = null;
        }
        try {
            uniqueId = jo.getString("unique_id");
        } catch (Exception e) {
            uniqueId = null;
        }
        try {
            reference = jo.getString("reference");
        } catch (Exception e) {
            reference = null;
        }
        try {
            linkedCategoryId = jo.getString("linked_category_id");
        } catch (Exception e) {
            linkedCategoryId = null;
        }
        try {
            // A missing start_index or item_count becomes 0.
            startIndex = jo.getInt("start_index");
        } catch (Exception e) {
            startIndex = 0;
        }
        try {
            itemCount = jo.getInt("item_count");
        } catch (Exception e) {
            itemCount = 0;
        }
        // The list is created before parsing, so it is never null, even when sub_category is
        // absent.
        subCategories = new ArrayList<>();
        try {
            // A failing element ends the loop but keeps the children added so far; with
            // [{is_visible:true},5,{is_visible:true}] only the first is kept. Children are parsed
            // by this same constructor, so the visibility filter applies at every depth.
            JSONArray subs = jo.getJSONArray("sub_category");
            for (int i = 0; i < subs.length(); i++) {
                // as in the menus, a subcategory without "is_visible" true is left out
                if (subs.getJSONObject(i).optBoolean("is_visible"))
                    subCategories.add(new CategoryItem(subs.getJSONObject(i)));
            }
        } catch (Exception e) {
        }
    }
}
