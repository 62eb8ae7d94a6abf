/*
 * Home section card that adds a stream url, read from "value.url", to the BaseCard fields; url
 * stays null when either key is missing.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.config.BaseCard;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTvSection extends BaseCard{
    public String url;

    public LiveTvSection(Context context, JSONObject jo){
        super(context, jo,LiveTvSection.class.getName());
        try{
            url = jo.getJSONObject("value").getString("url");
        }catch (JSONException ignore){}
    }

}
