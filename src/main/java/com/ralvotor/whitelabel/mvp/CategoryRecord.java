/*
 * A Realm-stored pair of image URL and caption, set once through the constructor and read through
 * getters.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.RealmObject;

/**
 * Stored photo of a StoryRecord: image URL and caption.
 */
public class CategoryRecord extends RealmObject {
    private String url;
    private String caption;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public CategoryRecord() {
    }

    public CategoryRecord(String url, String caption) {
        this.url = url;
        this.caption = caption;
    }

    public String getUrl() {
        return url;
    }

    public String getCaption() {
        return caption;
    }
}
