/*
 * Realm row holding a stored copy of a post, field by field, with a plain getter and setter for
 * each. The primary key postId is read and written through getId and setId. Photos and related
 * stories are kept as lists of CategoryRecord and RelatedStoryRecord rows. savedAt can only be
 * set, and is read back as a string.
 */
package com.ralvotor.whitelabel.mvp;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stored copy of a Post (Helper.copyPostToRealm / copyRealmToPost). The post id is kept in the
 * field "postId", which PhotoGalleryActivity queries.
 */
public class StoryRecord extends RealmObject {
    /**
     * Realm keeps at most one StoryRecord per postId. Set it before the object is stored, because
     * Realm refuses to change the primary key of a managed object.
     */
    @PrimaryKey
    private String postId;
    /**
     * Every string field stays null until its setter is called; commentCount and savedAt start at
     * 0.
     */
    private String subtitle;
    private String excerpt;
    private String author;
    private String slug;
    private String categoryId;
    private String categoryName;
    private String postType;
    private String date;
    private String shareUrl;
    private String content;
    private String webUrl;
    private String source;
    private String type;
    private int commentCount;
    private String imageUrl;
    /**
     * thumbnail and imageUrl are separate fields, and neither getter falls back to the other.
     */
    private String thumbnail;
    private String title;
    private String videoUrl;
    private String sectionName;
    /**
     * Photo entries are CategoryRecord rows. On an object built here the list is null until
     * setPhotos is called.
     */
    private RealmList<CategoryRecord> photos;
    /**
     * Related stories are RealmList rows, each carrying an id and a url from RelatedStoryRecord.
     */
    private RealmList<RelatedStoryRecord> relatedStories;
    /**
     * Has no long getter; it is read only as text, through getSavedTime.
     */
    private long savedAt;

    public String getId() {
        return postId;
    }

    /**
     * Writes postId, the primary key field that queries match on.
     */
    public void setId(String id) {
        this.postId = id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public RealmList<CategoryRecord> getPhotos() {
        return photos;
    }

    public void setPhotos(RealmList<CategoryRecord> photos) {
        this.photos = photos;
    }

    public RealmList<RelatedStoryRecord> getRelatedStories() {
        return relatedStories;
    }

    public void setRelatedStories(RealmList<RelatedStoryRecord> relatedStories) {
        this.relatedStories = relatedStories;
    }

    /**
     * Nothing else here sets it, so it stays 0 unless this is called before the record is stored.
     */
    public void setSavedAt(long savedAt) {
        this.savedAt = savedAt;
    }

    /**
     * The time of the last copyPostToRealm, in milliseconds, as a string.
     */
    public String getSavedTime() {
        // String.valueOf gives the decimal digits of savedAt, so an unset record yields "0" and a
        // savedAt of 1500 yields "1500".
        return String.valueOf(savedAt);
    }
}
