/*
 * Holds a category's name, post count, label and image URL, built either from a meta JSON object
 * or from a Parcel. The JSON constructor reads each key separately: a missing name stays null, a
 * missing post_count stays 0, a missing image_url becomes empty, and label is always empty.
 */
package com.ralvotor.whitelabel.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Parcelable. Fields are written and read in the same order (name, postCount, label, imageUrl), and the two
 * methods must be changed together.
 */
public class Category implements Parcelable {
    public String name;
    public int postCount;
    public String label;
    public String imageUrl;

    public Category(JSONObject meta) {
        label = "";
        try {
            this.name = meta.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.postCount = meta.getInt("post_count");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.imageUrl = meta.getString("image_url");
        } catch (Exception e) {
            this.imageUrl = "";
        }
    }

    public Category(Parcel in) {
        name = in.readString();
        postCount = in.readInt();
        label = in.readString();
        imageUrl = in.readString();
    }

    /**
     * Rebuilds categories through Category(Parcel) when a Category passed between Android
     * components is read back.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match Category(Parcel): name, postCount, label, imageUrl.
        dest.writeString(name);
        dest.writeInt(postCount);
        dest.writeString(label);
        dest.writeString(imageUrl);
    }
}
