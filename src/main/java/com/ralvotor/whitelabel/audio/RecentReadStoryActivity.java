package com.ralvotor.whitelabel.audio;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * The list of recently read stories.
 */
public class RecentReadStoryActivity extends BaseActivity {
}
