package com.ralvotor.whitelabel.config.model;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class GradientSpec {
    public String type;
    public List<String> colors;
    public boolean valid;
    public GradientSpec(JSONObject jo){
        try{
            if(jo!=null) {
                type = jo.optString("t");
                String str=jo.optString("c");

                if(str != null && !TextUtils.isEmpty(str)) {
                    // Splits on commas and trims spaces around them, so "a , b,c" gives a, b, c.
                    // An empty "c" leaves colors null.
                    colors = Arrays.asList(str.split("\\s*,\\s*"));
                }

                // valid stays false only when jo is null or parsing throws.
                valid = true;
            }


        }catch (Exception e)
        {
            valid = false;
            e.printStackTrace();
        }

    }
}
