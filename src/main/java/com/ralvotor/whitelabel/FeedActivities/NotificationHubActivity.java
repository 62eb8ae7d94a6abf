package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.starsamachar.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The notification history: the posts the app was notified of, latest first; a tap opens the story.
 */
public class NotificationHubActivity extends PostListActivity {

    @Override
    protected int getTitleId() {
        return R.string.notification_hub;
    }

    @Override
    protected String getUrl() {
        return AppConfig.notificationHistoryUrl + AppConfig.getInstance(this).feedKey;
    }

    @Override
    protected JSONArray getPosts(JSONObject response) throws Exception {
        return response.getJSONArray("data");
    }
}
