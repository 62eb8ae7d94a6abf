package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.StoryRecord;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import io.realm.Realm;

/**
 * The saved articles. Each saved post id is a key of this class's preferences file, with the
 * time it was saved (ms) as its value; the post itself is kept in Realm as a StoryRecord, so the
 * saved list opens without the network.
 */
public class BookmarkStore {
    private SharedPreferences prefs;
    private Activity activity;

    public BookmarkStore(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences(BookmarkStore.class.getName(), Context.MODE_PRIVATE);
    }

    public boolean isBookmarked(String postId) {
        return postId != null && prefs.contains(postId);
    }

    public void addBookmark(Post post) {
        prefs.edit().putLong(post.id, System.currentTimeMillis()).apply();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(Helper.copyPostToRealm(new StoryRecord(), post));
        realm.commitTransaction();
    }

    // The StoryRecord stays: the photo gallery keeps fetched posts there too.
    public void removeBookmark(String postId) {
        prefs.edit().remove(postId).apply();
    }

    /**
     * The saved posts from Realm, the last saved first.
     */
    public ArrayList<Post> getBookmarks() {
        ArrayList<Map.Entry<String, ?>> saved = new ArrayList<Map.Entry<String, ?>>(prefs.getAll().entrySet());
        Collections.sort(saved, (a, b) -> Long.compare((Long) b.getValue(), (Long) a.getValue()));
        ArrayList<Post> posts = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        for (Map.Entry<String, ?> entry : saved) {
            StoryRecord record = realm.where(StoryRecord.class).equalTo("postId", entry.getKey()).findFirst();
            if (record != null) {
                posts.add(Helper.copyRealmToPost(record, new Post(activity)));
            }
        }
        return posts;
    }
}
