/*
 * Reads a link entry: the "s" flag as enabled, and url and type as strings. Each falls back to
 * false or "" when its read throws.
 */
package com.ralvotor.whitelabel.config.model;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class UrlConfig {
    public String url,type;
    public boolean enabled;

    public UrlConfig(JSONObject jo) {

        try{
            enabled = Helper.isFlagSet(jo, "s");


        }catch (Exception e)
        {
            enabled = false;
        }
        try{
            url = jo.getString("url");

        }catch (Exception e)
        {
            url =  "";
        }
        try{
            type = jo.getString("type");

        }catch (Exception e)
        {
            type =  "";
        }

    }
}
