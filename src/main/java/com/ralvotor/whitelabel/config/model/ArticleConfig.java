/*
 * Turns an article-screen settings object into display fields: font sizes and colors from the
 * nested "t", "desc", "by" and "date" objects, plus top-level feature switches. Each field is read
 * in its own try, so one missing or mistyped key falls back to that field's default without
 * affecting the others. The fallbacks only run when the settings object is non-null. For null,
 * every field keeps its Java default (0, null, false), so titleFontSize is 0 rather than 17 and
 * thumbImage is false rather than true. A comment configuration is built only after
 * commentsEnabled is resolved.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.config.CommentConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class ArticleConfig {
    public String dateFormat;
    public boolean showDate;
    public boolean shareAtBottom;
    public float titleFontSize;
    public float descFontSize;
    public float byFontSize;
    public float titleFont;
    public float descFont;
    public float byFont;
    public String titleColor;
    public String descColor;
    public String linkColor;
    public String byColor;
    public String dateColor;
    public String bgColor;
    public boolean commentsEnabled;
    public com.ralvotor.whitelabel.config.CommentConfig commentConfig;
    public boolean bodyHtml;
    public boolean isAtd;
    public boolean thumbImage;
    public boolean randomGallery;
    public boolean videoDesc;
    public boolean openLinkInWebBrowser;
    public int adSwipeCount;
    public boolean taboola;
    public boolean moreStory;
    public boolean isTags;
    public boolean isEntity;
    public boolean isReadMore;
    public boolean thumbClick;
    public String type;
    public String irLink;
    /**
     * showBy starts false and is also reset to false on failure, so it reads the same whether the
     * settings are null or the "by" object is missing.
     */
    public boolean showBy=false;

    public ArticleConfig(Context context, JSONObject articleSettings){
        if(articleSettings != null) {
            try {
                // getJSONObject throws when "t" is absent and getInt throws when "fs" is absent or
                // not convertible, and both cases land in the fallback. For example,
                // {"t":{"fs":20}} gives 20.0f, while {} gives 17f.
                titleFontSize = articleSettings.getJSONObject("t").getInt("fs");
            } catch (Exception e) {
                titleFontSize = 17f;
            }
            try {
                descFontSize = articleSettings.getJSONObject("desc").getInt("fs");
            } catch (Exception e) {
                descFontSize = 15f;
            }
            try {
                byFontSize = articleSettings.getJSONObject("by").getInt("fs");
            } catch (Exception e) {
                byFontSize = 17f;
            }
            try {
                // A missing "by" object throws before Helper.isFlagSet is reached, so the flag
                // falls back to false.
                showBy = Helper.isFlagSet(articleSettings.getJSONObject("by"),"s");
            } catch (Exception e) {
                showBy = false;
            }
            try {
                // The "f" values are integers stored as floats. They share the font-size defaults:
                // 17, 15 and 17 for title, description and byline.
                titleFont = articleSettings.getJSONObject("t").getInt("f");
            } catch (Exception e) {
                titleFont = 17f;
            }

            try {
                descFont = articleSettings.getJSONObject("desc").getInt("f");
            } catch (Exception e) {
                descFont = 15f;
            }

            try {
                byFont = articleSettings.getJSONObject("by").getInt("f");
            } catch (Exception e) {
                byFont = 17f;
            }
            try {
                dateFormat = articleSettings.getJSONObject("date").getString("format");
            }catch (Exception e){
                dateFormat = "dd MMM yyyy";
            }
            try {
                showDate = Helper.isFlagSet(articleSettings.getJSONObject("date"),"s");
            } catch (Exception e) {
                showDate = false;
            }
            try {
                titleColor =  articleSettings.getJSONObject("t").getString("fc");
            }catch (Exception e){
                titleColor= "#000000";
            }
            try {
                descColor = articleSettings.getJSONObject("desc").getString("fc");
            }catch (Exception e){
                descColor = "#2f2f2f";
            }
            try {
                linkColor = articleSettings.getString("linkColor");
            }catch (Exception e){
                linkColor = "#0000dd";
            }
            try {
                byColor = articleSettings.getJSONObject("by").getString("fc");
            }catch (Exception e){
                byColor = "#d3d3d3";
            }
            try {
                dateColor = articleSettings.getJSONObject("date").getString("fc");
            }catch (Exception e){
                dateColor = "#d3d3d3";
            }
            try {
                // getBoolean throws for a missing key and for a value it can't read as a boolean,
                // so the flags below fall back to false unless noted.
                shareAtBottom = articleSettings.getBoolean("shareBottom");
            }catch (Exception e){
                shareAtBottom= false;
            }
            try {
                bgColor = articleSettings.getString("bgcolor");
            }catch (Exception e){
                bgColor = "#ffffff";
            }

            try {
                commentsEnabled = articleSettings.getBoolean("commentsEnabled");
            }catch (Exception e){
                commentsEnabled = false;
            }
            // commentConfig stays null when comments are disabled. When they are enabled it is
            // always non-null, falling back to a no-argument CommentConfig if "commentConfig" is
            // missing or its constructor throws.
            if(commentsEnabled){
                try {
                    commentConfig = new CommentConfig(articleSettings.getJSONObject("commentConfig"));
                }catch (Exception e){
                    commentConfig = new CommentConfig();
                }
            }
            try {
                bodyHtml = articleSettings.getBoolean("bodyHtml");
            }catch (Exception e){
                bodyHtml = false;
            }
            try {
                isAtd = articleSettings.getBoolean("is_atd");
            }catch (Exception e){
                isAtd = false;
            }
            try {
                // thumbImage, videoDesc and thumbClick are the switches that default to true when
                // their key is missing.
                thumbImage = articleSettings.getBoolean("thumbImage");
            }catch (Exception e){
                thumbImage = true;
            }
            // optBoolean gives false for a missing key without throwing, so no try is needed here.
            randomGallery = articleSettings.optBoolean("randomGallery");
            try {
                videoDesc = articleSettings.getBoolean("video_desc");
            }catch (Exception e){
                videoDesc = true;
            }
            try {
                openLinkInWebBrowser = articleSettings.getBoolean("openLinkInWebBrowser");
            }catch (Exception e){
                openLinkInWebBrowser = false;
            }
            try {
                // The count is read as a string and parsed: "8" gives 8, while a missing key or
                // text such as "abc" gives 5.
                adSwipeCount = Integer.valueOf(articleSettings.getString("adSwipeCount"));
            }
            catch (Exception e) {
                adSwipeCount = 5;
            }
            try {
                taboola = articleSettings.getBoolean("taboola");
            }
            catch (Exception e) {
                taboola = false;
            }
            try {
                moreStory = articleSettings.getBoolean("more_story");
            }catch (Exception e){
                moreStory = false;
            }
            try {
                isTags = articleSettings.getBoolean("isTags");
            }catch (Exception e){
                isTags = false;
            }
            try {
                isEntity = articleSettings.getBoolean("isEntity");
            }catch (Exception e){
                isEntity = false;
            }
            try {
                // The empty catch leaves isReadMore at its initial false.
                isReadMore = Helper.isFlagSet(articleSettings,"is_read_more");
            }catch (Exception e){
            }
            try {
                thumbClick = articleSettings.getBoolean("thumb_click");
            }catch (Exception e){
                thumbClick = true;
            }
            try {
                type = articleSettings.getString("type");
            }catch (Exception e){
                type = "";
            }
            // optString yields an empty string when "ir" is missing.
            irLink = articleSettings.optString("ir");
        }
    }
}
