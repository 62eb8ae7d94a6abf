/*
 * Holds one feed post as flat strings plus a comment count and two child lists. It is built from
 * JSON with a fallback per key, written to and read from a Parcel in one fixed field order, and
 * turned back into JSON by toJSON. Equality and hashing use only id, so posts can be matched
 * across lists by id.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One feed post. Built from the post JSON, one key per field; "date" is epoch seconds as text,
 * "photos" is [{url, caption}] and "related_stories" is [{id, url}]. Two posts are equal when
 * their ids are.
 */
public class Post implements Parcelable {
    /**
     * The JSON constructor gives "" for every missing key; the Context-only constructor leaves
     * them all null.
     */
    public String id, guid, title, subtitle, excerpt, author, slug, categoryId, categoryName, sectionName, postType, mediaType, type, date, shareUrl, webUrl, url, link, content, source, tagline, tags, entities, image, imageUrl, thumbnail, thumbnailUrl, squareImage, videoUrl;
    public int commentCount;
    public List<Photo> photos;
    public List<RelatedStory> relatedStories;

    /**
     * Every field stays null, commentCount stays 0 and both lists stay null until setters fill
     * them.
     */
    public Post(Context context) {
    }

    /**
     * Each key has its own try, so one bad value resets only that field: a missing title gives "",
     * and the keys after it are still read.
     */
    public Post(Context context, JSONObject jo) {
        try {
            id = jo.getString("id");
        } catch (Exception e) {
            id = "";
        }
        try {
            guid = jo.getString("guid");
        } catch (Exception e) {
            guid = "";
        }
        try {
            title = jo.getString("title");
        } catch (Exception e) {
            title = "";
        }
        try {
            subtitle = jo.getString("subtitle");
        } catch (Exception e) {
            subtitle = "";
        }
        try {
            excerpt = jo.getString("excerpt");
        } catch (Exception e) {
            excerpt = "";
        }
        try {
            author = jo.getString("author");
        } catch (Exception e) {
            author = "";
        }
        try {
            slug = jo.getString("slug");
        } catch (Exception e) {
            slug = "";
        }
        try {
            categoryId = jo.getString("category_id");
        } catch (Exception e) {
            categoryId = "";
        }
        try {
            categoryName = jo.getString("category_name");
        } catch (Exception e) {
            categoryName = "";
        }
        try {
            sectionName = jo.getString("section_name");
        } catch (Exception e) {
            sectionName = "";
        }
        try {
            postType = jo.getString("post_type");
        } catch (Exception e) {
            postType = "";
        }
        try {
            mediaType = jo.getString("media_type");
        } catch (Exception e) {
            mediaType = "";
        }
        try {
            type = jo.getString("type");
        } catch (Exception e) {
            type = "";
        }
        try {
            // The date stays text; callers must parse the seconds themselves.
            date = jo.getString("date");
        } catch (Exception e) {
            date = "";
        }
        try {
            shareUrl = jo.getString("share_url");
        } catch (Exception e) {
            shareUrl = "";
        }
        try {
            webUrl = jo.getString("web_url");
        } catch (Exception e) {
            webUrl = "";
        }
        try {
            // url, link, webUrl and shareUrl are four separate keys, each read on its own, with no
            // fallback from one to another.
            url = jo.getString("url");
        } catch (Exception e) {
            url = "";
        }
        try {
            link = jo.getString("link");
        } catch (Exception e) {
            link = "";
        }
        try {
            content = jo.getString("content");
        } catch (Exception e) {
            content = "";
        }
        try {
            source = jo.getString("source");
        } catch (Exception e) {
            source = "";
        }
        try {
            tagline = jo.getString("tagline");
        } catch (Exception e) {
            tagline = "";
        }
        try {
            tags = jo.getString("tags");
        } catch (Exception e) {
            tags = "";
        }
        try {
            entities = jo.getString("entities");
        } catch (Exception e) {
            entities = "";
        }
        try {
            image = jo.getString("image");
        } catch (Exception e) {
            image = "";
        }
        try {
            // image, image_url, thumbnail, thumbnail_url and square_image are likewise
            // independent; nothing here picks one over another.
            imageUrl = jo.getString("image_url");
        } catch (Exception e) {
            imageUrl = "";
        }
        try {
            thumbnail = jo.getString("thumbnail");
        } catch (Exception e) {
            thumbnail = "";
        }
        try {
            thumbnailUrl = jo.getString("thumbnail_url");
        } catch (Exception e) {
            thumbnailUrl = "";
        }
        try {
            squareImage = jo.getString("square_image");
        } catch (Exception e) {
            squareImage = "";
        }
        try {
            videoUrl = jo.getString("video_url");
        } catch (Exception e) {
            videoUrl = "";
        }
        try {
            // A missing or non-numeric comment_count gives 0.
            commentCount = jo.getInt("comment_count");
        } catch (Exception e) {
            commentCount = 0;
        }
        // Both lists are created before parsing, so after this constructor they are never null. A
        // failing element ends its loop but keeps what was already added: photos
        // [{url:a},7,{url:b}] keeps only a, since getJSONObject(1) throws.
        photos = new ArrayList<>();
        try {
            JSONArray ja = jo.getJSONArray("photos");
            for (int i = 0; i < ja.length(); i++) {
                // Each element becomes a Photo through its JSON constructor, with "" for a missing
                // url or caption.
                photos.add(new Photo(ja.getJSONObject(i)));
            }
        } catch (Exception e) {
        }
        relatedStories = new ArrayList<>();
        try {
            // Related stories follow the same pattern, each built by RelatedStory from its own
            // object.
            JSONArray ja = jo.getJSONArray("related_stories");
            for (int i = 0; i < ja.length(); i++) {
                relatedStories.add(new RelatedStory(ja.getJSONObject(i)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: 29 strings, the int, then the two lists. A
     * field added to one side must go in the same place on the other, or every later value shifts.
     */
    protected Post(Parcel in) {
        id = in.readString();
        guid = in.readString();
        title = in.readString();
        subtitle = in.readString();
        excerpt = in.readString();
        author = in.readString();
        slug = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        sectionName = in.readString();
        postType = in.readString();
        mediaType = in.readString();
        type = in.readString();
        date = in.readString();
        shareUrl = in.readString();
        webUrl = in.readString();
        url = in.readString();
        link = in.readString();
        content = in.readString();
        source = in.readString();
        tagline = in.readString();
        tags = in.readString();
        entities = in.readString();
        image = in.readString();
        imageUrl = in.readString();
        thumbnail = in.readString();
        thumbnailUrl = in.readString();
        squareImage = in.readString();
        videoUrl = in.readString();
        commentCount = in.readInt();
        // createTypedArrayList pairs with writeTypedList; a list written as null comes back null.
        photos = in.createTypedArrayList(Photo.CREATOR);
        relatedStories = in.createTypedArrayList(RelatedStory.CREATOR);
    }

    /**
     * The write order here defines the Parcel layout that the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(guid);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(excerpt);
        dest.writeString(author);
        dest.writeString(slug);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(sectionName);
        dest.writeString(postType);
        dest.writeString(mediaType);
        dest.writeString(type);
        dest.writeString(date);
        dest.writeString(shareUrl);
        dest.writeString(webUrl);
        dest.writeString(url);
        dest.writeString(link);
        dest.writeString(content);
        dest.writeString(source);
        dest.writeString(tagline);
        dest.writeString(tags);
        dest.writeString(entities);
        dest.writeString(image);
        dest.writeString(imageUrl);
        dest.writeString(thumbnail);
        dest.writeString(thumbnailUrl);
        dest.writeString(squareImage);
        dest.writeString(videoUrl);
        // commentCount is the only int and sits between the strings and the lists.
        dest.writeInt(commentCount);
        dest.writeTypedList(photos);
        dest.writeTypedList(relatedStories);
    }

    /**
     * 0 means no file descriptors are carried, here or in the nested photos and stories.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild Post objects and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    /**
     * The post's fields under the keys the constructor reads (photos and related stories left
     * out), so new Post(context, toJSON()) gives the post back.
     */
    public JSONObject toJSON() {
        // put drops strings that are null, as after the Context-only constructor, so reading the
        // result back gives "" for them rather than null.
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id).put("guid", guid).put("title", title).put("subtitle", subtitle).put("excerpt", excerpt)
                    .put("author", author).put("slug", slug).put("category_id", categoryId).put("category_name", categoryName)
                    .put("section_name", sectionName).put("post_type", postType).put("media_type", mediaType).put("type", type)
                    .put("date", date).put("share_url", shareUrl).put("web_url", webUrl).put("url", url).put("link", link)
                    .put("content", content).put("source", source).put("tagline", tagline).put("tags", tags)
                    .put("entities", entities).put("image", image).put("image_url", imageUrl).put("thumbnail", thumbnail)
                    .put("thumbnail_url", thumbnailUrl).put("square_image", squareImage).put("video_url", videoUrl)
                    .put("comment_count", commentCount);
        } catch (Exception e) {
        }
        // If a put threw midway, the object is still returned with the keys put before it.
        return jo;
    }

    @Override
    public boolean equals(Object o) {
        // Checks for the same instance first, then the type, so subclasses of Post can also
        // compare equal.
        if (this == o)
            return true;
        if (!(o instanceof Post))
            return false;
        // A null id equals no other post. Two posts with empty ids, as from JSON without an id
        // key, count as equal.
        return id != null && id.equals(((Post) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * The display name is the title.
     */
    public String getName() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Changing the id changes equality and hash, so a post already held in a hash set or map would
     * no longer be found under its old hash.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Stores the given list itself, so later changes by the caller show in this post. Null is
     * accepted and is then written to a Parcel as null.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    /**
     * Works like setPhotos, for related stories.
     */
    public void setRelatedStories(List<RelatedStory> relatedStories) {
        this.relatedStories = relatedStories;
    }
}
