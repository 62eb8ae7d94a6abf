package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * The story screen: the list comes from StoryListHolder, the "position" extra (a String) picks the story.
 */
public class StoryDetailActivity extends BaseActivity {
}
