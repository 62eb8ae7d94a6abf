package com.ralvotor.whitelabel.mvp;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A saved post as SearchActivityNew and PhotoGalleryActivity query it: by "postId", by
 * "categoryId" sorted on "timestamp". tags is a comma-separated list.
 */
public class SavedPost extends RealmObject {
    @PrimaryKey
    private String postId;
    private String categoryId;
    private long timestamp;
    private String tags;
    private String modifiedTime;

    public String getTags() {
        return tags;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }
}
