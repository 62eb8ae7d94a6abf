package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

/**
 * Article comments: {url}. The no-arg form is the default when comments are on without a block.
 */
public class CommentConfig {
    public String url;

    public CommentConfig() {
        url = "";
    }

    public CommentConfig(JSONObject jo) {
        try {
            url = jo.getString("url");
        } catch (Exception e) {
            url = "";
        }
    }
}
