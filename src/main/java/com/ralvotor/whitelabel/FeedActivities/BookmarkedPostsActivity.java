/*
 * Lists saved posts through a BaseFeedAdapter that holds a single section. onResume refills that
 * section from BookmarkStore each time the screen comes to the front. The adapter gets one "news"
 * category and empty category-click and loading callbacks. An empty-state text shows when the
 * store returns no posts.
 */
package com.ralvotor.whitelabel.FeedActivities;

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
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.ArrayList;

/**
 * The saved articles screen: the posts of BookmarkStore, read from Realm, so they open offline.
 * The list is read again on each resume, so a story unsaved on its screen leaves it.
 */
public class BookmarkedPostsActivity extends BaseActivity {
    /**
     * The adapter keeps this same outer list, so onResume clears and refills it in place rather
     * than replacing it.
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
        getSupportActionBar().setTitle(R.string.saved_articles);
        emptyText = (TextView) findViewById(R.id.emptyText);
        emptyText.setText(R.string.no_saved_articles);

        // The adapter gets a single category, of type "news", alongside the one section that
        // onResume adds.
        CategoryItem categoryItem = new CategoryItem();
        categoryItem.type = "news";
        ArrayList<CategoryItem> categories = new ArrayList<>();
        categories.add(categoryItem);
        adapter = new BaseFeedAdapter(sections, false, categories, this, true) {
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
        // The home screen refreshes its page on request code 1 when this screen closes.
        setResult(RESULT_OK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before adding leaves exactly one section, at index 0, which the empty check
        // below reads.
        sections.clear();
        sections.add(new BookmarkStore(this).getBookmarks());
        adapter.notifyDataSetChanged();
        // The empty text is checked after every reload, so it appears once the last saved post is
        // gone.
        emptyText.setVisibility(sections.get(0).isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
