/*
 * Shows a swipeable pager of stories styled by the article design in AppConfig, with the light or
 * dark theme picked from the toolbar colour before the layout is inflated. Each page is inflated
 * fresh and filled by bindPage. showStory runs for the first story and for every page the user
 * settles on: it marks the story read, sets the activity result, logs analytics and fetches the
 * full post when its body is missing. A fetched post replaces its entry and makes the pager
 * rebuild its pages, and the menu shares the current page or toggles its bookmark.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.model.ArticleConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ReadStatusDatabase;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.other.utilities.AnalyticsEvents;
import com.ralvotor.whitelabel.starsamachar.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The story screen: the list comes from StoryListHolder, the "position" extra (a String) picks the
 * story, and a swipe goes to the next or previous one. Each story shown is marked read; the read
 * ids go back to the caller as "read_ids".
 */
public class StoryDetailActivity extends BaseActivity {
    /**
     * The list object held in StoryListHolder itself, since getPosts returns the stored reference,
     * so set() in fetchFullPost also changes the list the caller handed over.
     */
    private ArrayList<Post> posts;
    private ViewPager pager;
    private ArticleConfig article;
    private BookmarkStore bookmarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the bar's theme by its colour, as the other screens pick it, before the layout is inflated
        if (AppConfig.getInstance(this).design.toolbar.backgroundColor.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.activity_story_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyActionBarStyle(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        article = AppConfig.getInstance(this).design.article;
        bookmarks = new BookmarkStore(this);
        // StoryListHolder.setPosts must have been called with a non-empty list before this screen
        // starts; getCount and showStory read this list directly.
        posts = StoryListHolder.getPosts();

        pager = (ViewPager) findViewById(R.id.storyPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return posts.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(StoryDetailActivity.this).inflate(R.layout.story_detail_page, container, false);
                // The Integer position tag lets onOptionsItemSelected find the current page with
                // findViewWithTag, which matches tags with equals.
                page.setTag(position);
                bindPage(page, posts.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are never reused: each one is removed here and a new one is inflated in
                // instantiateItem.
                container.removeView((View) object);
            }

            // A fetched full post rebuilds the pages on notifyDataSetChanged.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        // The position arrives as a String and is parsed here; a missing or non-numeric extra
        // throws NumberFormatException. For example, "3" opens the fourth story.
        int position = Integer.parseInt(getIntent().getStringExtra("position"));
        pager.setCurrentItem(position);
        // The page listener is added only after the first jump, so showStory is called here by
        // hand and runs once for the starting story.
        showStory(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStory(position);
            }
        });
    }

    /**
     * Marks the story read, logs the read, and fetches the full post when its body is not in hand.
     */
    private void showStory(int position) {
        Post post = posts.get(position);
        getSupportActionBar().setTitle(post.categoryName);
        ReadStatusDatabase readStatus = ReadStatusDatabase.getInstance(this);
        readStatus.markAsRead(this, post);
        // Set again on every story shown, so the last call wins and the caller gets the full id
        // list from ReadStatusDatabase as it stands at that moment.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("read_ids", readStatus.getReadIds(this)));
        AnalyticsHelper.logPostRead(this, post);
        AnalyticsEvents.recordPostRead(this, post.title, post.id);
        // Null or empty content triggers a fetch, and a story shown again before its full post
        // arrives is fetched again.
        if (TextUtils.isEmpty(post.content)) {
            fetchFullPost(position, post.id);
        }
    }

    private void fetchFullPost(final int position, String postId) {
        // For post id 42 and feed key abc the URL is postByIdUrl followed by
        // "42/token/abc/object/full".
        String url = AppConfig.postByIdUrl + postId + "/token/" + AppConfig.getInstance(this).feedKey + "/object/full";
        ApiClient.getInstance(this).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only a true "status" replaces the post; a false status or any parse error
                    // leaves the short post on screen, and the error is printed.
                    if (response.getBoolean("status")) {
                        // Writes at the position captured when the request was sent. Together with
                        // POSITION_NONE, notifyDataSetChanged has bindPage run again with the new
                        // content.
                        posts.set(position, new Post(StoryDetailActivity.this, response.getJSONObject("data")));
                        pager.getAdapter().notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every request error shows the same toast, whatever its cause.
                Toast.makeText(StoryDetailActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bindPage(View page, Post post) {
        // Color.parseColor throws on a string it cannot parse, so each colour in the article
        // config must be in a form it accepts, such as "#RRGGBB".
        page.setBackgroundColor(Color.parseColor(article.bgColor));
        ImageView image = (ImageView) page.findViewById(R.id.storyImage);
        // The image shows only when the config enables thumbnails and the post has an image URL;
        // otherwise it is hidden.
        if (article.thumbImage && Helper.isNotEmpty(post.imageUrl)) {
            Picasso.with(this).load(post.imageUrl).placeholder(R.drawable.placeholder_default_image).into(image);
            // a video post's image plays its video, where the article config lets the image be tapped
            if (article.thumbClick && Helper.isNotEmpty(post.videoUrl)) {
                final String videoUrl = post.videoUrl;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Helper.playPostVideo(StoryDetailActivity.this, videoUrl);
                    }
                });
            }
        } else {
            image.setVisibility(View.GONE);
        }
        TextView title = (TextView) page.findViewById(R.id.storyTitle);
        title.setText(post.title);
        title.setTextColor(Color.parseColor(article.titleColor));
        title.setTextSize(article.titleFontSize);

        TextView byline = (TextView) page.findViewById(R.id.storyByline);
        byline.setText(post.author);
        byline.setTextColor(Color.parseColor(article.byColor));
        byline.setTextSize(article.byFontSize);
        byline.setVisibility(article.showBy && Helper.isNotEmpty(post.author) ? View.VISIBLE : View.GONE);

        TextView date = (TextView) page.findViewById(R.id.storyDate);
        // The date text is set before the visibility check, so it is formatted even when the date
        // stays hidden.
        date.setText(Helper.formatEpochSeconds(post.date, article.dateFormat));
        date.setTextColor(Color.parseColor(article.dateColor));
        date.setVisibility(article.showDate && Helper.isNotEmpty(post.date) ? View.VISIBLE : View.GONE);

        TextView body = (TextView) page.findViewById(R.id.storyBody);
        // A null body shows as empty until the full post arrives and the page is rebuilt.
        body.setText(Html.fromHtml(post.content == null ? "" : post.content));
        body.setTextColor(Color.parseColor(article.descColor));
        body.setLinkTextColor(Color.parseColor(article.linkColor));
        body.setTextSize(article.descFontSize);
        // Needed for links inside the HTML body to respond to taps.
        body.setMovementMethod(LinkMovementMethod.getInstance());

        if (article.isTags) {
            // Tags get a "#" prefix and entities none; the last argument tells the next screen
            // which kind the label came from.
            addLinks((LinearLayout) page.findViewById(R.id.storyTags), post.tags, "#", "tags");
        }
        if (article.isEntity) {
            addLinks((LinearLayout) page.findViewById(R.id.storyEntities), post.entities, "", "entities");
        }
    }

    /**
     * One label per comma-separated name; a tap opens StoryListFromTagsActivity for it.
     */
    private void addLinks(LinearLayout container, String names, String prefix, final String from) {
        // A null or empty string adds no labels.
        if (!Helper.isNotEmpty(names)) {
            return;
        }
        // Tags "India, Cricket" give the labels "#India" and "#Cricket"; each name is trimmed
        // before display and before it is sent.
        for (final String name : names.split(",")) {
            TextView label = new TextView(this);
            label.setText(prefix + name.trim());
            label.setTextColor(Color.parseColor(article.linkColor));
            // Padding values are in pixels, not density-independent units.
            label.setPadding(0, 8, 24, 8);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(StoryDetailActivity.this, StoryListFromTagsActivity.class);
                    intent.putExtra("tag", name.trim());
                    intent.putExtra("from", from);
                    startActivity(intent);
                }
            });
            container.addView(label);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The current post is read before the item is checked, so every menu item, home included,
        // needs a non-empty posts list.
        Post post = posts.get(pager.getCurrentItem());
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.share) {
            // Finds the page now on screen by the position tag set in instantiateItem.
            View page = pager.findViewWithTag(pager.getCurrentItem());
            Helper.showShareOptions(post, this, (LinearLayout) page.findViewById(R.id.storyContent));
        } else if (id == R.id.save) {
            // Save toggles: a bookmarked post is removed, any other post is added.
            if (bookmarks.isBookmarked(post.id)) {
                bookmarks.removeBookmark(post.id);
                Toast.makeText(this, "Removed from bookmarks", Toast.LENGTH_SHORT).show();
            } else {
                bookmarks.addBookmark(post);
                Toast.makeText(this, "Added to bookmarks", Toast.LENGTH_SHORT).show();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
