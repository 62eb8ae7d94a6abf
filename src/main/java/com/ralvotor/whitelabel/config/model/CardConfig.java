package com.ralvotor.whitelabel.config.model;

import org.json.JSONObject;

/**
 * A card background: {bg, g: gradient key}; the gradient is looked up in res.gradients and stays
 * null when missing.
 */
public class CardConfig {
    public String backgroundColor;
    public GradientSpec gradient;

    public CardConfig(JSONObject jo, JSONObject res) {
        try {
            backgroundColor = jo.getString("bg");
        } catch (Exception e) {
            backgroundColor = "#FFFFFF";
        }
        try {
            gradient = new GradientSpec(res.getJSONObject("gradients").getJSONObject(jo.getString("g")));
        } catch (Exception e) {
            gradient = null;
        }
    }
}
