package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.starsamachar.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The popular news screen: the most viewed posts. Its class name is also a preferences file name.
 */
public class PopularNewsActivity extends PostListActivity {

    @Override
    protected int getTitleId() {
        return R.string.popular_news;
    }

    @Override
    protected String getUrl() {
        return AppConfig.popularPostsUrl + AppConfig.getInstance(this).feedKey + "/page/1/record/20";
    }

    @Override
    protected JSONArray getPosts(JSONObject response) throws Exception {
        return response.getJSONObject("data").getJSONArray("posts");
    }
}
