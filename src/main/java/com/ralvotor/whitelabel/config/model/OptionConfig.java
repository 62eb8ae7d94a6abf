/*
 * Reads a menu option's enabled flag from "s" and its label from "l" through its own setters. A
 * missing label, or a null option object, leaves the label as "".
 */
package com.ralvotor.whitelabel.config.model;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class OptionConfig {
    private boolean enabled;
    private String label;
    public OptionConfig(JSONObject option){
        try {
            // If Helper.isFlagSet throws, the option ends up disabled.
            setEnabled(Helper.isFlagSet(option,"s"));
        }catch (Exception e){
            setEnabled(false);
        }
        try {
            setLabel(option.getString("l"));
        }catch (Exception e){
            setLabel("");
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }
}
