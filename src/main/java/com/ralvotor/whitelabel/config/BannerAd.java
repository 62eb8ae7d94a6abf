/*
 * Reads the banner settings once, each key on its own, falling back to an interval of 5 and a 320
 * by 50 size when a key is missing or unreadable.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * Listing banner settings: {interval (posts between two banners), w, h (dp, as text), unit}.
 */
public class BannerAd {
    public int interval;
    private String width, height, unitId;

    public BannerAd(JSONObject jo) {
        try {
            interval = jo.getInt("interval");
        } catch (Exception e) {
            interval = 5;
        }
        try {
            // The sizes stay text, so callers must parse them before use.
            width = jo.getString("w");
        } catch (Exception e) {
            width = "320";
        }
        try {
            height = jo.getString("h");
        } catch (Exception e) {
            height = "50";
        }
        try {
            unitId = jo.getString("unit");
        } catch (Exception e) {
            unitId = "";
        }
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getUnitId() {
        return unitId;
    }
}
