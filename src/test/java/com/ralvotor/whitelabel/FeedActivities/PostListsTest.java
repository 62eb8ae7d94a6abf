/*
 * Opens the tag list, the popular-news screen and the notification hub against the test server and
 * checks what each RecyclerView shows. Posts are read from the first section of the
 * BaseFeedAdapter once it has filled, since loading is asynchronous; the hub test also lays the
 * list out so a row exists to tap.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.starsamachar.R;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostListsTest extends MetaTest {

    /**
     * Waits until the adapter's first section holds a post, then returns that section list itself
     * rather than building a new one.
     */
    private static ArrayList<Post> shown(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> ((BaseFeedAdapter) list.getAdapter()).sections.get(0).size() > 0);
        return ((BaseFeedAdapter) list.getAdapter()).sections.get(0);
    }

    @Test
    public void aTagListsOnlyThePostsWithThatTag() {
        Intent intent = new Intent().putExtra("tag", "fair");
        StoryListFromTagsActivity tagList = Robolectric.buildActivity(StoryListFromTagsActivity.class, intent).setup().get();
        ArrayList<Post> posts = shown(tagList, R.id.storyFromTagRV);
        assertEquals(11, posts.size());
        for (Post post : posts) {
            // Tags arrive as one comma-separated string; matching whole split entries means a
            // longer tag that merely contains "fair" would not count.
            assertTrue(Arrays.asList(post.tags.split(",")).contains("fair"));
        }
        assertEquals("#fair", tagList.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void anEntityWithoutPostsShowsTheErrorText() {
        // With "from" set to "entities" the name is looked up as an entity; "Nobody" has no posts,
        // so the error block becomes visible instead of a list.
        Intent intent = new Intent().putExtra("tag", "Nobody").putExtra("from", "entities");
        StoryListFromTagsActivity tagList = Robolectric.buildActivity(StoryListFromTagsActivity.class, intent).setup().get();
        View error = tagList.findViewById(R.id.no_internet_goto_saved_article);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Some thing went wrong", ((TextView) tagList.findViewById(R.id.errorTV)).getText().toString());
    }

    @Test
    public void popularNewsListsTheMostViewedFirst() throws Exception {
        PopularNewsActivity popular = Robolectric.buildActivity(PopularNewsActivity.class).setup().get();
        ArrayList<Post> posts = shown(popular, R.id.itemsRecyclerView);
        // views in data/posts.json: (id * 7919) % 1000
        int last = Integer.MAX_VALUE;
        for (Post post : posts) {
            // * and % bind left to right, matching the formula above; for example id 307 gives 307
            // * 7919 = 2431133, and 2431133 % 1000 = 133 views.
            int views = Integer.parseInt(post.id) * 7919 % 1000;
            assertTrue(views <= last);
            last = views;
        }
        assertEquals(20, posts.size());
    }

    @Test
    public void theNotificationHubOpensTheStoryTapped() {
        NotificationHubActivity hub = Robolectric.buildActivity(NotificationHubActivity.class).setup().get();
        ArrayList<Post> posts = shown(hub, R.id.itemsRecyclerView);
        assertEquals("307", posts.get(0).id);
        RecyclerView list = hub.findViewById(R.id.itemsRecyclerView);
        // Without a measure and layout pass the RecyclerView creates no row views, and
        // findViewHolderForAdapterPosition would return null; 4000 px of height leaves room for
        // several rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail screen gets only a position, as a string; it indexes the list StoryListHolder
        // holds, so the tapped post must be found there at that index.
        assertEquals(posts.get(1).id, StoryListHolder.getPosts().get(Integer.parseInt(started.getStringExtra("position"))).id);
    }
}
