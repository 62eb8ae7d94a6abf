/*
 * Holds whether one ad place is on and its unit id. Each value is read in its own try, so a
 * missing or bad key resets only that field; a null object makes both reads throw and fall back.
 */
package com.ralvotor.whitelabel.config;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * One ad place: {s, unit}. A null object gives a disabled slot.
 */
public class AdSlot {
    private boolean enabled;
    private String adUnitId;

    public AdSlot(JSONObject jo) {
        try {
            enabled = Helper.isFlagSet(jo, "s");
        } catch (Exception e) {
            enabled = false;
        }
        try {
            adUnitId = jo.getString("unit");
        } catch (Exception e) {
            adUnitId = "";
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
