/*
 * Reads the module switches plus the nested video and languages blocks; the nested objects are
 * built even when their block, or jo itself, is missing.
 */
package com.ralvotor.whitelabel.config.model;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/**
 * settings.modules: {video:{type, url}, youtube_player, languages:{LanguageConfig}, mark_as_read, header}.
 */
public class ModuleConfig {
    public boolean youtubePlayerEnabled, markAsRead, headerEnabled;
    public Video video;
    public LanguageConfig languageConfig;

    public ModuleConfig(JSONObject jo) {
        try {
            youtubePlayerEnabled = Helper.isFlagSet(jo, "youtube_player");
        } catch (Exception e) {
            youtubePlayerEnabled = false;
        }
        try {
            markAsRead = Helper.isFlagSet(jo, "mark_as_read");
        } catch (Exception e) {
            markAsRead = false;
        }
        try {
            headerEnabled = Helper.isFlagSet(jo, "header");
        } catch (Exception e) {
            headerEnabled = false;
        }
        // optJSONObject returns null instead of throwing, and the jo null check avoids a
        // NullPointerException here outside any try; Video and LanguageConfig then take their
        // defaults, so video and languageConfig are never null.
        video = new Video(jo == null ? null : jo.optJSONObject("video"));
        languageConfig = new LanguageConfig(jo == null ? null : jo.optJSONObject("languages"));
    }

    public static class Video {
        public String type, url;

        public Video(JSONObject jo) {
            try {
                // Empty strings, not null, mark an absent video type or url.
                type = jo.getString("type");
            } catch (Exception e) {
                type = "";
            }
            try {
                url = jo.getString("url");
            } catch (Exception e) {
                url = "";
            }
        }
    }
}
