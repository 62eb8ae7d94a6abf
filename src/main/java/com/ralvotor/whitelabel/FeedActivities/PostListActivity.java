/*
 * Shows posts from one JSON request as feed cards and leaves three parts to each subclass: the
 * title resource, the request URL and where the answer keeps its posts array. onCreate sets up the
 * toolbar, the spinner and error views, and the adapter, then sends the request with this activity
 * as both success and error listener. onResponse refills the shared posts list and notifies the
 * adapter, and any failure shows the error text instead.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.starsamachar.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A list of the server's posts as feed cards under a toolbar with a back arrow; a tap opens the
 * story. Subclasses name the title, the URL and where the answer holds its posts.
 */
public abstract class PostListActivity extends BaseActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * The adapter takes a list of post groups; this one holds exactly one group, posts, added in
     * onCreate.
     */
    private ArrayList<ArrayList<Post>> postGroups = new ArrayList<>();
    /**
     * The same object as the only group inside postGroups, so it is filled in place and never
     * replaced; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<Post> posts = new ArrayList<>();
    private BaseFeedAdapter adapter;
    private ProgressBar progressBar;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyActionBarStyle(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getTitleId());
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        errorText = (TextView) findViewById(R.id.errorTV);

        // A single category with only its type set to "news" is passed with the one post group.
        CategoryItem category = new CategoryItem();
        category.type = "news";
        ArrayList<CategoryItem> categories = new ArrayList<>();
        categories.add(category);
        postGroups.add(posts);
        // Both callbacks are empty: category taps and loading changes do nothing on this screen.
        adapter = new BaseFeedAdapter(postGroups, false, categories, this, false) {
            @Override
            public void onCategoryClick(CategoryItem category) {
            }

            @Override
            public void onLoadingChanged(boolean loading) {
            }
        };
        RecyclerView list = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // One request per onCreate for a fixed URL; the list is not paged or refreshed later.
        ApiClient.getInstance(this).requestJson(getUrl(), this, this);
    }

    protected abstract int getTitleId();

    protected abstract String getUrl();

    /**
     * May throw for a missing or mistyped key; onResponse catches it and shows the error text.
     * NotificationHubActivity reads "data" as the array, and PopularNewsActivity reads "posts"
     * inside the "data" object.
     */
    protected abstract JSONArray getPosts(JSONObject response) throws Exception;

    @Override
    public void onResponse(JSONObject response) {
        // The spinner is hidden on every outcome, success or failure.
        progressBar.setVisibility(View.GONE);
        try {
            JSONArray array = getPosts(response);
            // Cleared first, so a second response replaces the list instead of appending to it.
            posts.clear();
            for (int i = 0; i < array.length(); i++) {
                posts.add(new Post(this, array.getJSONObject(i)));
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
