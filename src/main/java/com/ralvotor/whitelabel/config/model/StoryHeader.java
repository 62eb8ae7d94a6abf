/*
 * Copies six text fields from a story header object. optString yields "" for a missing key. A null
 * object makes every read throw, and each catch then stores "", so every field ends up non-null.
 */
package com.ralvotor.whitelabel.config.model;

import android.content.Context;

import org.json.JSONObject;

public class StoryHeader {
    public String title;
    public String byline;
    public String menu;
    public String postExcerpt;
    public String date;
    public String storyTitle;

    public StoryHeader (Context context, JSONObject jo)
    {
        try{
            title = jo.optString("title");

        }catch (Exception e)
        {
            title =  "";
        }

        try{
            byline = jo.optString("byline");
        }catch (Exception e)
        {
            byline = "";
        }
        try{
            menu = jo.optString("menu");
        }catch (Exception e)
        {
            menu = "";
        }
        try{
            postExcerpt = jo.optString("postExcerpt");
        }catch (Exception e)
        {
            postExcerpt = "";
        }
        try{
            date = jo.optString("date");
        }catch (Exception e)
        {
            date = "";
        }
        try{
            storyTitle = jo.optString("storyTitle");
        }catch (Exception e)
        {
            storyTitle = "";
        }
    }
}
