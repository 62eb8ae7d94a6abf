/*
 * Keeps one breaking-news entry as three strings, each read on its own, so a missing key gives an
 * empty string without losing the others.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * One breaking-news line: {title, link (post id, "" or "0" for none), expiry_date (epoch seconds)}.
 */
public class BreakingNewsItem {
    private String title;
    private String link;
    private String expiryDate;

    public BreakingNewsItem(Context context, JSONObject jo) {
        try {
            title = jo.getString("title");
        } catch (Exception e) {
            title = "";
        }
        try {
            link = jo.getString("link");
        } catch (Exception e) {
            link = "";
        }
        try {
            // Kept as text, so a caller must parse it before comparing it with the clock.
            expiryDate = jo.getString("expiry_date");
        } catch (Exception e) {
            expiryDate = "";
        }
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
