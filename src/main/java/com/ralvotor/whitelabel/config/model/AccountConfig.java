/*
 * Copies a social-account section of the JSON configuration into three flags and two raw JSON
 * arrays. The org.json opt readers return false or null for a missing or mistyped key instead of
 * throwing. A null section leaves every field at those Java defaults.
 */
package com.ralvotor.whitelabel.config.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountConfig {
    public boolean enabled;
    public boolean saveData;
    public boolean launchEnabled;
    /**
     * Both arrays stay raw JSONArray values and are null when their key ("topics" here, "acnts"
     * below) is absent or not an array, so a reader must check for null before iterating.
     */
    public JSONArray topics;
    public JSONArray accounts;

    public AccountConfig(JSONObject social){
        if(social != null){
            try {
                enabled = social.optBoolean("s");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                launchEnabled = social.optBoolean("launch");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                saveData = social.optBoolean("savedata");
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                accounts = social.optJSONArray("acnts");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                topics = social.optJSONArray("topics");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
