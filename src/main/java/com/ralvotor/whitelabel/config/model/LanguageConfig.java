/*
 * Reads whether the language switch is on and the raw list of language entries.
 */
package com.ralvotor.whitelabel.config.model;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {s, languages:[{n: name, k: meta key}]}.
 */
public class LanguageConfig {
    public boolean enabled;
    public JSONArray languages;

    public LanguageConfig(JSONObject jo) {
        try {
            enabled = Helper.isFlagSet(jo, "s");
        } catch (Exception e) {
            enabled = false;
        }
        try {
            // languages is never null: a missing key or a null jo gives an empty array, so callers
            // can loop over it without a check.
            languages = jo.getJSONArray("languages");
        } catch (Exception e) {
            languages = new JSONArray();
        }
    }
}
