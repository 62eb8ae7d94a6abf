/*
 * Holds comScore analytics settings read from settings.comscore, each key in its own try; strings
 * fall back to "" and the flag to false.
 */
package com.ralvotor.whitelabel.config.model;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * settings.comscore: {s, publisher_id, publisher_secret, app_name}.
 */
public class ComscoreConfig {
    /**
     * Fields are private and exposed through accessors named like the fields, without a get
     * prefix, except isEnabled.
     */
    private boolean enabled;
    private String publisherId, publisherSecret, applicationName;

    public ComscoreConfig(JSONObject jo) {
        try {
            // Any exception from the flag read leaves enabled false.
            enabled = Helper.isFlagSet(jo, "s");
        } catch (Exception e) {
            enabled = false;
        }
        try {
            publisherId = jo.getString("publisher_id");
        } catch (Exception e) {
            publisherId = "";
        }
        try {
            publisherSecret = jo.getString("publisher_secret");
        } catch (Exception e) {
            publisherSecret = "";
        }
        try {
            applicationName = jo.getString("app_name");
        } catch (Exception e) {
            applicationName = "";
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String publisherId() {
        return publisherId;
    }

    public String publisherSecret() {
        return publisherSecret;
    }

    public String applicationName() {
        return applicationName;
    }
}
