/*
 * Realm row for one related story of a StoryRecord: its id and url, copied from a RelatedStory
 * when it is built.
 */
package com.ralvotor.whitelabel.mvp;

import com.ralvotor.whitelabel.config.RelatedStory;

import io.realm.RealmObject;

/**
 * Stored related story of a StoryRecord.
 */
public class RelatedStoryRecord extends RealmObject {
    private String id;
    private String url;

    /**
     * Realm builds rows through this no-argument constructor.
     */
    public RelatedStoryRecord() {
    }

    public RelatedStoryRecord(RelatedStory relatedStory) {
        this.id = relatedStory.getId();
        this.url = relatedStory.getUrl();
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
