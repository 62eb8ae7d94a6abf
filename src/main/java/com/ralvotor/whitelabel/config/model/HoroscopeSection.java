/*
 * A BaseCard made from one section's JSON under the key the caller passes, with nothing added.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.config.BaseCard;

import org.json.JSONObject;

public class HoroscopeSection extends BaseCard {

    public HoroscopeSection(Context context, JSONObject jo, String key) {
        super(context, jo, key);
    }
}
