/*
 * Reads text colors and font sizes from a style object. Each field falls back to a fixed hex color
 * or size when its key is missing or the object is null.
 */
package com.ralvotor.whitelabel.config.model;

import org.json.JSONObject;

public class TextStyle {
    public int titleFontSize ,subtitleFontSize;
    public String mainColor,secondaryColor,fontColor,headerFontColor;
    public TextStyle(JSONObject style){
        try {
            mainColor = style.getString("mc");
        }catch (Exception e){
            mainColor ="#ffffff";
        }
        try {
            titleFontSize = style.getInt("fs");
        }catch (Exception e){
            titleFontSize = 15;
        }
        try {
            // Shares the "fs" key with titleFontSize, so the two differ only when "fs" is missing:
            // 15 for titles, 16 for subtitles.
            subtitleFontSize = style.getInt("fs");
        }catch (Exception e){
            subtitleFontSize = 16;
        }
        try {
            fontColor = style.getString("fc");
        }catch (Exception e){
            fontColor = "#000000";
        }
        try {
            headerFontColor = style.getString("hfc");
        }catch (Exception e){
            headerFontColor = "#cccccc";
        }
        try {
           secondaryColor = style.getString("smc");
        }catch (Exception e){
            secondaryColor = "#ffffff";
        }
    }
}
