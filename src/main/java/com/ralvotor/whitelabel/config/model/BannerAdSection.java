package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * The "bannerAd" home section: an image card, filled as the other banner cards are.
 */
public class BannerAdSection extends EpaperSection {

    public BannerAdSection(Context context, JSONObject jo, String key) {
        super(context, jo);
    }
}
