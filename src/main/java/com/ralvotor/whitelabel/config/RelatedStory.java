/*
 * Carries the id and address of one linked story. It is built from JSON with empty-string
 * fallbacks, from a stored RelatedStoryRecord, or from a Parcel when a Post is rebuilt.
 */
package com.ralvotor.whitelabel.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvotor.whitelabel.mvp.RelatedStoryRecord;

import org.json.JSONObject;

/**
 * A story linked from a post: {"id", "url"}.
 */
public class RelatedStory implements Parcelable {
    private String id;
    private String url;

    public RelatedStory(JSONObject jo) {
        try {
            id = jo.getString("id");
        } catch (Exception e) {
            id = "";
        }
        try {
            url = jo.getString("url");
        } catch (Exception e) {
            url = "";
        }
    }

    /**
     * Copies the record's values as returned; no empty-string fallback is applied here.
     */
    public RelatedStory(RelatedStoryRecord record) {
        id = record.getId();
        url = record.getUrl();
    }

    protected RelatedStory(Parcel in) {
        // Reads id then url, the order in which writeToParcel writes them.
        id = in.readString();
        url = in.readString();
    }

    /**
     * Post's createTypedArrayList uses this to rebuild its related stories.
     */
    public static final Creator<RelatedStory> CREATOR = new Creator<RelatedStory>() {
        @Override
        public RelatedStory createFromParcel(Parcel in) {
            return new RelatedStory(in);
        }

        @Override
        public RelatedStory[] newArray(int size) {
            return new RelatedStory[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
    }
}
