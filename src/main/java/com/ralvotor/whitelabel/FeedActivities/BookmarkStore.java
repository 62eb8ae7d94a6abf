package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvotor.whitelabel.config.Post;

/**
 * The saved articles. Each saved post id is a key of this class's preferences file, with the
 * time it was saved (ms) as its value.
 */
public class BookmarkStore {
    private SharedPreferences prefs;

    public BookmarkStore(Activity activity) {
        prefs = activity.getSharedPreferences(BookmarkStore.class.getName(), Context.MODE_PRIVATE);
    }

    public boolean isBookmarked(String postId) {
        return postId != null && prefs.contains(postId);
    }

    public void addBookmark(Post post) {
        prefs.edit().putLong(post.id, System.currentTimeMillis()).apply();
    }

    public void removeBookmark(String postId) {
        prefs.edit().remove(postId).apply();
    }
}
