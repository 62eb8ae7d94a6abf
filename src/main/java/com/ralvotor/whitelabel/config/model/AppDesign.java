/*
 * Builds the app's design model from the design JSON object, handing each block to its own config
 * class. The optional resources object is read once and passed to the menu and to the four content
 * designs, so gradient keys there resolve against one shared table. Most blocks are rebuilt from
 * an empty JSONObject when missing; layouts, fontFiles and versionInfo instead become null, so
 * callers must check those three.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import com.ralvotor.whitelabel.config.FontFiles;

import org.json.JSONObject;

/**
 * The "design" block of the meta: home, toolbar, menu, layouts, fontFiles, versionInfo,
 * storyHeader, article (the story screen), ads {gallery_interval}, colors {source}, the
 * news/videos/photos/audio designs (DesignConfig), bg and feed_bg. "resources" holds the gradients the parts refer to.
 */
public class AppDesign {
    public HomeConfig home;
    public ToolbarConfig toolbar;
    public MenuConfig menu;
    public CategoryLayoutConfig layouts;
    public FontFiles fontFiles;
    public VersionInfo versionInfo;
    public StoryHeader storyHeader;
    public ArticleConfig article;
    public Ads ads;
    public Colors colors;
    public DesignConfig newsDesign, videoDesign, photoDesign, audioDesign;
    public String backgroundColor, feedBackgroundColor;

    public AppDesign(Context context, JSONObject jo) {
        // optJSONObject yields null when resources is absent, and that null is passed on as is.
        JSONObject res = jo.optJSONObject("resources");
        // HomeConfig and ToolbarConfig receive the whole design object rather than a named
        // sub-block.
        home = new HomeConfig(context, jo);
        toolbar = new ToolbarConfig(jo);
        try {
            menu = new MenuConfig(context, jo.getJSONObject("menu"), res);
        } catch (Exception e) {
            // A missing or malformed menu block still yields a MenuConfig, built from an empty
            // object with the same resources.
            menu = new MenuConfig(context, new JSONObject(), res);
        }
        try {
            // null here, unlike the neighbouring blocks, so per-category layouts are simply absent
            // when design.layouts is missing.
            layouts = new CategoryLayoutConfig(jo.getJSONObject("layouts"));
        } catch (Exception e) {
            layouts = null;
        }
        try {
            fontFiles = new FontFiles(jo.getJSONObject("fontFiles"));
        } catch (Exception e) {
            fontFiles = null;
        }
        try {
            versionInfo = new VersionInfo(context, jo.getJSONObject("versionInfo"));
        } catch (Exception e) {
            versionInfo = null;
        }
        try {
            storyHeader = new StoryHeader(context, jo.getJSONObject("storyHeader"));
        } catch (Exception e) {
            storyHeader = new StoryHeader(context, new JSONObject());
        }
        try {
            article = new ArticleConfig(context, jo.getJSONObject("article"));
        } catch (Exception e) {
            article = new ArticleConfig(context, new JSONObject());
        }
        try {
            ads = new Ads(jo.getJSONObject("ads"));
        } catch (Exception e) {
            ads = new Ads(new JSONObject());
        }
        try {
            colors = new Colors(jo.getJSONObject("colors"));
        } catch (Exception e) {
            colors = new Colors(new JSONObject());
        }
        try {
            // Keys news, videos, photos and audio map to the four DesignConfig fields; each falls
            // back to an empty object independently of the others.
            newsDesign = new DesignConfig(context, jo.getJSONObject("news"), res);
        } catch (Exception e) {
            newsDesign = new DesignConfig(context, new JSONObject(), res);
        }
        try {
            videoDesign = new DesignConfig(context, jo.getJSONObject("videos"), res);
        } catch (Exception e) {
            videoDesign = new DesignConfig(context, new JSONObject(), res);
        }
        try {
            photoDesign = new DesignConfig(context, jo.getJSONObject("photos"), res);
        } catch (Exception e) {
            photoDesign = new DesignConfig(context, new JSONObject(), res);
        }
        try {
            audioDesign = new DesignConfig(context, jo.getJSONObject("audio"), res);
        } catch (Exception e) {
            audioDesign = new DesignConfig(context, new JSONObject(), res);
        }
        try {
            // Colors are kept as strings; bg and feed_bg each default to "#FFFFFF" when absent.
            backgroundColor = jo.getString("bg");
        } catch (Exception e) {
            backgroundColor = "#FFFFFF";
        }
        try {
            feedBackgroundColor = jo.getString("feed_bg");
        } catch (Exception e) {
            feedBackgroundColor = "#FFFFFF";
        }
    }

    /**
     * gallery_interval is read as an int; a missing key or non-numeric value gives 5.
     */
    public static class Ads {
        // Every this many gallery pages an interstitial is shown.
        public int galleryInterval;

        public Ads(JSONObject jo) {
            try {
                galleryInterval = jo.getInt("gallery_interval");
            } catch (Exception e) {
                galleryInterval = 5;
            }
        }
    }

    /**
     * Source color string, "#757575" when absent.
     */
    public static class Colors {
        public String sourceColor;

        public Colors(JSONObject jo) {
            try {
                sourceColor = jo.getString("source");
            } catch (Exception e) {
                sourceColor = "#757575";
            }
        }
    }
}
