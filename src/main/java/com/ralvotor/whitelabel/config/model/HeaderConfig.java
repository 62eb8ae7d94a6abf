/*
 * Reads a header section into a visibility flag, title, font color, icon, font sizes and an arrow
 * flag. Each value has its own try, so a missing key, or a null header that makes each getString
 * or getInt call throw, yields that field's default.
 */
package com.ralvotor.whitelabel.config.model;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class HeaderConfig {
    public Boolean enabled;
    public String title,fontColor,icon;
    public int fontSize;
    public int subtitleFontSize;
    public boolean useArrow;

    public HeaderConfig(JSONObject header){
        try {
            enabled = Helper.isFlagSet(header,"s");
        }catch (Exception e){
            enabled = false;
        }
        try {
            title = header.getString("t");
        }catch (Exception e){
            title = "";
        }
        try {
            fontColor = header.getString("fc");
        }catch (Exception e){
            fontColor = "";
        }
        try {
            icon = header.getString("icon");
        }catch (Exception e){
            icon = "";
        }
        try {
            fontSize = header.getInt("fs");
        }catch (Exception e){
            fontSize = 16;
        }
        try {
            // Reads the same "fs" key as fontSize, so both match when "fs" is present and differ
            // only in their fallbacks, 16 and 14.
            subtitleFontSize = header.getInt("fs");
        }catch (Exception e){
            subtitleFontSize = 14;
        }
        try {
            useArrow = Helper.isFlagSet(header,"arrow");
        }catch (Exception e){
            useArrow = false;
        }

    }
}
