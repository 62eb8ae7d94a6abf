package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * The notification history screen.
 */
public class NotificationHubActivity extends BaseActivity {
}
