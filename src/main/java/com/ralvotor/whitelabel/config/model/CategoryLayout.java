/*
 * Serializable model of one category's page style, built from a JSON object.
 */
package com.ralvotor.whitelabel.config.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The page layout of one category: {style:{type: "brief" or another feed type}}.
 */
public class CategoryLayout implements Serializable {
    public Style style;

    public CategoryLayout(JSONObject jo) {
        try {
            // A missing or malformed style block still gives a Style, whose type is then "", so
            // style is never null.
            style = new Style(jo.getJSONObject("style"));
        } catch (Exception e) {
            style = new Style(new JSONObject());
        }
    }

    public static class Style implements Serializable {
        public String type;

        public Style(JSONObject jo) {
            try {
                type = jo.getString("type");
            } catch (Exception e) {
                type = "";
            }
        }
    }
}
