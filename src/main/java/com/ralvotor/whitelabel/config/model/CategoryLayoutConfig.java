/*
 * Parses design.layouts into a switch and two parallel lists that pair category ids with layouts
 * by index.
 */
package com.ralvotor.whitelabel.config.model;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * design.layouts: {s, ids:["<category id>", ...], layouts:[{CategoryLayout}, ...]}; the layout at
 * an index belongs to the category id at the same index.
 */
public class CategoryLayoutConfig {
    public boolean enabled;
    /**
     * Both lists start empty at declaration, so a missing array leaves an empty list rather than
     * null.
     */
    public ArrayList<String> categoryIds = new ArrayList<>();
    public List<CategoryLayout> layouts = new ArrayList<>();

    public CategoryLayoutConfig(JSONObject jo) {
        try {
            enabled = Helper.isFlagSet(jo, "s");
        } catch (Exception e) {
            enabled = false;
        }
        try {
            JSONArray ids = jo.getJSONArray("ids");
            // An exception partway through either loop keeps the entries already added, so the two
            // lists can end with different lengths.
            for (int i = 0; i < ids.length(); i++) {
                categoryIds.add(ids.getString(i));
            }
        } catch (Exception e) {
        }
        try {
            JSONArray ja = jo.getJSONArray("layouts");
            for (int i = 0; i < ja.length(); i++) {
                layouts.add(new CategoryLayout(ja.getJSONObject(i)));
            }
        } catch (Exception e) {
        }
    }
}
