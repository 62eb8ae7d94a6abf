/*
 * Shows recently read posts in a BaseFeedAdapter list, reusing the saved-posts layout. onCreate
 * sets up the toolbar, the empty-state text and an adapter over the sections list. The adapter
 * gets a single category of type "news" and category and loading callbacks that do nothing.
 * onResume refills that same list with one section from ReadStatusDatabase, then refreshes the
 * adapter and the empty text.
 */
package com.ralvotor.whitelabel.audio;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ReadStatusDatabase;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.ArrayList;

/**
 * The list of recently read stories (ReadStatusDatabase.getRecentPosts, the last read first). It
 * is read again on each resume, so a story read from here moves to the top.
 */
public class RecentReadStoryActivity extends BaseActivity {
    /**
     * onResume refills this list in place rather than replacing it, and then notifies the adapter
     * it was handed to. After each resume it holds exactly one section.
     */
    private ArrayList<ArrayList<Post>> sections = new ArrayList<>();
    private BaseFeedAdapter adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_posts);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyActionBarStyle(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.recent_stories);
        emptyText = (TextView) findViewById(R.id.emptyText);
        emptyText.setText(R.string.no_recent_stories);

        CategoryItem categoryItem = new CategoryItem();
        categoryItem.type = "news";
        ArrayList<CategoryItem> categories = new ArrayList<>();
        categories.add(categoryItem);
        // Both overrides are empty, so this list neither reacts to category taps nor shows a
        // loading state.
        adapter = new BaseFeedAdapter(sections, false, categories, this, false) {
            @Override
            public void onCategoryClick(CategoryItem category) {
            }

            @Override
            public void onLoadingChanged(boolean loading) {
            }
        };
        RecyclerView list = (RecyclerView) findViewById(R.id.postsRV);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps the list at one section; without it, each resume would append
        // another copy of the recent posts.
        sections.clear();
        sections.add(ReadStatusDatabase.getInstance(this).getRecentPosts(this));
        adapter.notifyDataSetChanged();
        // get(0) always exists here because a section was just added. An empty section shows the
        // no_recent_stories text.
        emptyText.setVisibility(sections.get(0).isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like back, returning to whichever screen opened this
            // list.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
