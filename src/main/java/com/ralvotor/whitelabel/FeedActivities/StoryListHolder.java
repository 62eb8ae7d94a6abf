package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.config.Post;

import java.util.ArrayList;

/**
 * Hands a list of posts to the next screen (story detail, photo gallery) without putting it into
 * the Intent. The list stays until the next setPosts.
 */
public class StoryListHolder {
    private static ArrayList<Post> posts;

    public static void setPosts(ArrayList<Post> list) {
        posts = list;
    }

    public static boolean hasPosts() {
        return posts != null && posts.size() > 0;
    }

    public static ArrayList<Post> getPosts() {
        return posts;
    }
}
