/*
 * Holds one premium on/off flag; any exception while reading it, including one from a null object,
 * leaves premium false.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * The "premium" block: {s}.
 */
public class PremiumConfig {
    private boolean premium;

    public PremiumConfig(Context context, JSONObject jo) {
        try {
            premium = Helper.isFlagSet(jo, "s");
        } catch (Exception e) {
            premium = false;
        }
    }

    public boolean getPremium() {
        return premium;
    }
}
