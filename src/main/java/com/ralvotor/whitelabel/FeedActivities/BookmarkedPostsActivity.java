package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * The saved articles screen.
 */
public class BookmarkedPostsActivity extends BaseActivity {
}
