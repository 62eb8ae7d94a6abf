/*
 * Carries one photo's address and caption. It is built from JSON with empty-string fallbacks or by
 * hand, and is passed between components as a Parcelable.
 */
package com.ralvotor.whitelabel.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One photo of a post: {"url", "caption"}.
 */
public class Photo implements Parcelable {
    private String url;
    private String caption;

    /**
     * Leaves both fields null until the setters run.
     */
    public Photo() {
    }

    public Photo(String url, String caption) {
        this.url = url;
        this.caption = caption;
    }

    public Photo(JSONObject jo) {
        try {
            url = jo.getString("url");
        } catch (Exception e) {
            url = "";
        }
        try {
            caption = jo.getString("caption");
        } catch (Exception e) {
            caption = "";
        }
    }

    /**
     * Reads in the same order writeToParcel writes, url then caption; swapping either side would
     * mix up the two values.
     */
    protected Photo(Parcel in) {
        url = in.readString();
        caption = in.readString();
    }

    /**
     * Android uses this to rebuild photos from a Parcel, including the lists that Post reads.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(caption);
    }
}
