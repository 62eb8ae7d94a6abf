package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * The popular news screen. Its class name is also a preferences file name.
 */
public class PopularNewsActivity extends BaseActivity {
}
