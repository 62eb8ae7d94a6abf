/*
 * Parses a two-image home row into a list of items, each carrying an image, its type and link, a
 * height in pixels and margins.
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
 * Two images side by side: value.items = [{image_url, type, link, h (dp), m "l,t,r,b" (dp)}].
 */
public class CustomDoubleSection extends CategoryItem {
    public ArrayList<Item> items;

    /**
     * key is ignored, and CategoryItem is built through its no-argument constructor.
     */
    public CustomDoubleSection(Context context, JSONObject jo, String key) {
        items = new ArrayList<>();
        try {
            JSONArray ja = jo.getJSONObject("value").getJSONArray("items");
            // A bad entry stops the loop and is logged; items keeps the entries before it, and an
            // absent items array leaves the list empty.
            for (int i = 0; i < ja.length(); i++) {
                items.add(new Item(context, ja.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Item implements Serializable {
        private String imageUrl, type, link;
        public int height;
        public float[] margins;

        public Item(Context context, JSONObject jo) {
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
                link = jo.getString("link");
            } catch (Exception e) {
                link = "";
            }
            try {
                // h is in dp and converted to pixels, the cast dropping any fraction; a missing h
                // gives height 0.
                height = (int) Helper.dipToPixels(context, jo.getInt("h"));
            } catch (Exception e) {
                height = 0;
            }
            // margins come from Helper.dipMargins over the "m" key, called without a try.
            margins = Helper.dipMargins(context, jo, "m");
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getType() {
            return type;
        }

        public String getLink() {
            return link;
        }
    }
}
