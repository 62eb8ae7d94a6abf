/*
 * Adds a card background, font color and city font color, read from the "design" object, to the
 * base card. No try surrounds these reads, so a missing "design" throws NullPointerException,
 * while missing keys give "".
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import org.json.JSONObject;

public class WeatherCard extends com.ralvotor.whitelabel.config.BaseCard {
    public String cardBackground;
    public String cityFontColor;
    public String fontColor;

    public WeatherCard(Context context, JSONObject config, String key) {
        super(context, config,key);
        cardBackground = config.optJSONObject("design").optString("card_bg");
        fontColor= config.optJSONObject("design").optString("fc");
        cityFontColor= config.optJSONObject("design").optString("city_fc");

    }
}
