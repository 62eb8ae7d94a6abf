/*
 * Lists stories that match one keyword. The intent passes the keyword as "tag", and "from" picks
 * entity search ("entities") or tag search (any other value). initViews wires the views, sets the
 * toolbar title, builds a BaseFeedAdapter over storyGroups and starts the first request;
 * pull-to-refresh repeats the request after 500 ms when the network is up. Volley delivers the
 * response to onResponse or onErrorResponse on this activity, which fill the single group of posts
 * or show the error layout. The saved-article handler opens BookmarkedPostsActivity.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Story list view based on tag
 * also on entitynames
 */

public class StoryListFromTagsActivity extends BaseActivity implements Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * An outer list holding one inner list, given to the adapter by reference; onResponse refills
     * it in place so the adapter sees the new posts.
     */
    private ArrayList<ArrayList<Post>> storyGroups;
    private RecyclerView storyList;
    /**
     * Reused across responses: it is cleared and refilled each time and then set as the only
     * group.
     */
    private ArrayList<Post> stories = new ArrayList<>();
    private Context context;
    private BaseFeedAdapter storyAdapter;
    private RelativeLayout noInternetLayout;
    private TextView errorText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Stays "" when there are no extras; bundle.getString("tag") can make it null, which the title
     * code handles.
     */
    private String tag = "";
    private String sourceType = "";
    private ProgressBar progressBar;
    private Handler handler = new Handler();

    private void initViews() {

        context = this;
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        errorText = (TextView) findViewById(R.id.errorTV);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        storyList = (RecyclerView) findViewById(R.id.storyFromTagRV);
        storyList.setLayoutManager(new LinearLayoutManager(this));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tag = bundle.getString("tag");
            // The default keeps sourceType non-null, so the equalsIgnoreCase calls below never get
            // a null receiver.
            sourceType = bundle.getString("from", "");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyActionBarStyle(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (tag != null) {
            // Entity names are shown as they are; tags get a "#" prefix, so "cricket" becomes
            // "#cricket".
            if (sourceType.equalsIgnoreCase("entities")) {
                getSupportActionBar().setTitle(tag);
            } else {
                getSupportActionBar().setTitle("#" + tag);
            }
        } else {
            getSupportActionBar().setTitle("Stories");
        }

        Spannable title = new SpannableString(getSupportActionBar().getTitle());
        // Recolors the whole title with the configured toolbar font color, which must be a string
        // Color.parseColor accepts.
        title.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.getInstance(StoryListFromTagsActivity.this).design.toolbar.fontColor)), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        getSupportActionBar().setTitle(title);
        // This must run before the adapter is built, because the adapter is given storyGroups.
        resetStoryGroups();

        // One category of type "news" is passed to the adapter alongside the groups.
        CategoryItem categoryItem = new CategoryItem();
        categoryItem.type = "news";
        ArrayList<CategoryItem> tempCategories = new ArrayList<>();
        tempCategories.add(categoryItem);

        storyAdapter = new BaseFeedAdapter(storyGroups, false, tempCategories, (Activity) context, false) {
            @Override
            public void onCategoryClick(CategoryItem category) {

            }

            @Override
            public void onLoadingChanged(boolean loading) {

            }
        };
        storyList.setAdapter(storyAdapter);

        loadStories();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Helper.isNetworkAvailable(context)) {
                        // The reload starts 500 ms later; the refresh spinner stays until a
                        // response or an error clears it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadStories();
                            }
                        }, 500);
                } else {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(context, AppConfig.getInstance(context).networkUnavailableMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadStories() {

        String apiUrl;

        String tagEncoded = Uri.encode(tag);
        if (sourceType.equalsIgnoreCase("entities")) {
            // The URL is the base, then feedKey, "/keyword/", the encoded tag, "/object/" and
            // objectId; Uri.encode escapes spaces and reserved characters in the tag.
            apiUrl = AppConfig.entitySearchUrl + AppConfig.getInstance(context).feedKey + "/keyword/" + tagEncoded + "/object/" + AppConfig.currentInstance().settings.objectId;
        } else {
            apiUrl = AppConfig.tagSearchUrl + AppConfig.getInstance(context).feedKey + "/keyword/" + tagEncoded + "/object/" + AppConfig.currentInstance().settings.objectId;
        }

        ApiClient.getInstance(context).requestJson(apiUrl, this, this);
    }

    private void resetStoryGroups() {
        storyGroups = new ArrayList<>();
        final ArrayList<Post> stories = new ArrayList<>();
        // Starts with one empty group so the adapter has an empty list. This local list is
        // separate from the stories field, which onResponse puts in its place.
        storyGroups.add(stories);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_list_from_tags);
        initViews();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every error hides the spinner and shows the error layout; the text changes only when the
        // network is up, so offline the layout keeps its own text.
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        if (Helper.isNetworkAvailable(context)) {
            errorText.setText("Some thing went wrong");
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);

        // Only a true "status" with a non-empty "data" array counts as results. Anything else
        // shows the error layout and leaves storyGroups as it was.
        if (response != null && response.optBoolean("status") && response.optJSONArray("data") != null && response.optJSONArray("data").length() > 0) {

            try {
                stories.clear();
                JSONArray array = response.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    Post post = new Post(context, obj);
                    stories.add(post);
                }
                // Clearing and re-adding replaces the placeholder or the previous group, so
                // exactly one group remains.
                storyGroups.clear();
                storyGroups.add(stories);
                storyAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                noInternetLayout.setVisibility(View.VISIBLE);
                if (Helper.isNetworkAvailable(context)) {
                    errorText.setText("Some thing went wrong");
                }
            }

        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            if (Helper.isNetworkAvailable(context)) {
                errorText.setText("Some thing went wrong");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Has the View-parameter signature of a click handler and forwards to openBookmarks.
     */
    public void onSavedArticleTapped(View view) {
        openBookmarks();
    }

    public void openBookmarks() {

        Intent intent = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
        // Started with request code 1.
        startActivityForResult(intent, 1);
    }

}
