/*
 * Reads the breaking-news strip settings, each key in its own try block with a fixed default, and
 * converts only the strip height from dp; the text sizes stay as given.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * The breaking-news strip: {label, label_fc, label_bg, label_fs, interval (seconds), h (dp),
 * item_fc, item_fs, item_bg}.
 */
public class ThemeConfig {
    public String label, labelColor, labelBackgroundColor, itemTextColor, itemBackgroundColor;
    public float labelTextSize, itemTextSize, height;
    public int slideIntervalSeconds;

    public ThemeConfig(Context context, JSONObject jo) {
        try {
            label = jo.getString("label");
        } catch (Exception e) {
            // A missing label gives the fixed English text Breaking News.
            label = "Breaking News";
        }
        try {
            labelColor = jo.getString("label_fc");
        } catch (Exception e) {
            labelColor = "#FFFFFF";
        }
        try {
            labelBackgroundColor = jo.getString("label_bg");
        } catch (Exception e) {
            labelBackgroundColor = "#D32F2F";
        }
        try {
            labelTextSize = (float) jo.getDouble("label_fs");
        } catch (Exception e) {
            labelTextSize = 14;
        }
        try {
            // getInt truncates, so 2.9 gives 2 seconds; a missing or non-numeric interval gives 5.
            // No range check is made, so 0 or negative values pass through.
            slideIntervalSeconds = jo.getInt("interval");
        } catch (Exception e) {
            slideIntervalSeconds = 5;
        }
        try {
            // A missing h gives 40 dp, run through the same conversion as a given value, so height
            // is stored the same way on both paths.
            height = Helper.dipToPixels(context, jo.getInt("h"));
        } catch (Exception e) {
            height = Helper.dipToPixels(context, 40);
        }
        try {
            itemTextColor = jo.getString("item_fc");
        } catch (Exception e) {
            itemTextColor = "#000000";
        }
        try {
            itemTextSize = (float) jo.getDouble("item_fs");
        } catch (Exception e) {
            itemTextSize = 14;
        }
        try {
            itemBackgroundColor = jo.getString("item_bg");
        } catch (Exception e) {
            itemBackgroundColor = "#FFFFFF";
        }
    }
}
