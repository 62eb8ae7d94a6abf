/*
 * Reads "url" from the "value" object into url and into the inherited webpageLink. A missing
 * "value" object throws NullPointerException out of the constructor.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import org.json.JSONObject;

public class WebpageCard extends com.ralvotor.whitelabel.config.BaseCard {
    public String url;

    public WebpageCard(Context context, JSONObject config, String key) {
        super(context, config,key);
        url = config.optJSONObject("value").optString("url");
        webpageLink = url;
    }
}
