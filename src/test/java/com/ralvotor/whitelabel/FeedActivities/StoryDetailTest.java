/*
 * Opens StoryDetailActivity by several routes: by id through Helper.openPostOrFallback, by tapping
 * a feed card, from the bookmarked list and from a Post missing its body, then checks the current
 * pager page and what the story starts. Setup drops ReadStatusDatabase's static instance, loads
 * the config, empties FeedRepository and builds a bare AppCompatActivity as the caller. detail()
 * replays the caller's next started intent as a real StoryDetailActivity. Tests that take the
 * server down rely on the @After method to clear the flag.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.audio.RecentReadStoryActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.FeedRepository;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ReadStatusDatabase;
import com.ralvotor.whitelabel.starsamachar.R;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import replacement.ReplacementServer;

/** Issue 7: a story opened from the feed, by id, from the saved and recent lists; read status, bookmarks, share. */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailTest extends ServerTest {
    /**
     * Bare activity used as the caller; intents it starts are queued on its shadow and read back
     * by detail().
     */
    private AppCompatActivity host;

    @Before
    public void loadConfig() throws Exception {
        // The static field named instance is set to null by reflection so the database object kept
        // from an earlier test is not reused with its read marks.
        Field instance = ReadStatusDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        boolean[] done = {false};
        // The callback only records that fetching ended; whether it succeeded is not checked here.
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).fetchConfig(r -> done[0] = true);
        waitFor(() -> done[0]);
        // Emptied before each test so nothing the repository held from an earlier test is seen.
        FeedRepository.getInstance(RuntimeEnvironment.getApplication()).clear();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void serverUp() {
        // Runs after each test, failing ones included, so a test that marked the server down
        // cannot leave it down for the next.
        System.clearProperty(ReplacementServer.DOWN);
    }

    /** The story screen the host (or the given screen) started last. */
    private static StoryDetailActivity detail(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each call yields the next
        // one; the assertion fails at once if something other than the story screen was started.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(StoryDetailActivity.class, started).setup().get();
    }

    private static <T extends View> T shown(StoryDetailActivity story, int id) {
        ViewPager pager = story.findViewById(R.id.storyPager);
        // Pager pages carry their position as tag, so this searches only the page in view, not a
        // neighbour the pager keeps alive.
        return pager.findViewWithTag(pager.getCurrentItem()).findViewById(id);
    }

    private static String cardTitle(RecyclerView list, int position) {
        // Creates and binds a fresh holder outside layout, so a row's title can be read even when
        // the list has laid out no children.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.titleView)).getText().toString();
    }

    private StoryDetailActivity openById(String id) {
        // The last argument is the page opened instead when the id is unknown, as
        // anUnknownIdOpensTheFallbackPage shows.
        Helper.openPostOrFallback(host, id, false, "https://www.publisher.example/fallback");
        // The lookup by id finishes asynchronously; peek leaves the intent queued so detail() can
        // consume it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return detail(host);
    }

    @Test
    public void aVideoStorysImageStartsThePlayerWithThatPostsVideo() {
        StoryDetailActivity story = openById("102");
        // Post 102 is a video story, so tapping its image starts the player with that post's video
        // URL.
        shown(story, R.id.storyImage).performClick();
        Intent player = shadowOf(story).getNextStartedActivity();
        assertEquals(NativeVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://www.publisher.example/v/102.mp4", player.getStringExtra("video_url"));
    }

    @Test
    public void tappingACardOpensItsStorySwipingShowsTheNextAndTheFeedDimsThemAsRead() {
        ArrayList<CategoryItem> all = new ArrayList<>();
        // Category id "2", named World, is the feed whose served posts the titles below belong to.
        all.add(new CategoryItem("2", "World", "news", "", new ArrayList<>(), ""));
        Fragment page = FeedFragment.newInstance(all.get(0), all);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.itemsRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling and idling the main looper gives row 2 a view holder, which the click needs.
        list.scrollToPosition(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        StoryDetailActivity story = detail(host);
        assertEquals("School marks new season", StoryDetailTest.<TextView>shown(story, R.id.storyTitle).getText().toString());
        assertEquals("School marks new season", StoryDetailTest.<TextView>shown(story, R.id.storyBody).getText().toString().trim());
        TextView tag = (TextView) StoryDetailTest.<ViewGroup>shown(story, R.id.storyTags).getChildAt(0);
        assertEquals("#world", tag.getText().toString());
        tag.performClick();
        Intent tagList = shadowOf(story).getNextStartedActivity();
        assertEquals(StoryListFromTagsActivity.class.getName(), tagList.getComponent().getClassName());
        assertEquals("world", tagList.getStringExtra("tag"));
        assertEquals("tags", tagList.getStringExtra("from"));

        ((ViewPager) story.findViewById(R.id.storyPager)).setCurrentItem(3);
        assertEquals("Market marks final match", StoryDetailTest.<TextView>shown(story, R.id.storyTitle).getText().toString());

        // what the home screen does with the result of request code 2
        ArrayList<String> read = shadowOf(story).getResultIntent().getStringArrayListExtra("read_ids");
        assertEquals(Activity.RESULT_OK, shadowOf(story).getResultCode());
        ((FeedFragment) page).updateReadPosts(read);
        assertEquals(2, read.size());
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(2));
        list.getAdapter().bindViewHolder(holder, 2);
        assertEquals(Color.parseColor("#808080"), ((TextView) holder.itemView.findViewById(R.id.titleView)).getCurrentTextColor());
        // Rebinding the same holder to unread row 1 shows the grey came from read state, not from
        // the holder.
        list.getAdapter().bindViewHolder(holder, 1);
        assertTrue(Color.parseColor("#808080") != ((TextView) holder.itemView.findViewById(R.id.titleView)).getCurrentTextColor());
    }

    @Test
    public void aReadStoryIsListedInRecentStories() {
        // Only opening the story happens here; that alone must place it in the recent list.
        openById("216");
        RecentReadStoryActivity recent = Robolectric.buildActivity(RecentReadStoryActivity.class).setup().get();
        RecyclerView list = recent.findViewById(R.id.postsRV);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Council marks art week", cardTitle(list, 0));
    }

    @Test
    public void aSavedStoryIsListedOpensOfflineAndLeavesTheListWhenRemoved() {
        StoryDetailActivity story = openById("216");
        story.onOptionsItemSelected(new RoboMenuItem(R.id.save));

        // With the server marked down and no active network, the bookmarked list and the story
        // opened from it can only come from what was stored locally.
        System.setProperty(ReplacementServer.DOWN, "true");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<BookmarkedPostsActivity> saved = Robolectric.buildActivity(BookmarkedPostsActivity.class).setup();
        RecyclerView list = saved.get().findViewById(R.id.postsRV);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Council marks art week", cardTitle(list, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        StoryDetailActivity offline = detail(saved.get());
        assertEquals("Council marks art week", StoryDetailTest.<TextView>shown(offline, R.id.storyBody).getText().toString().trim());
        // Tapping save again on a saved story removes the bookmark.
        offline.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // Pausing and resuming the list screen makes it read the bookmarks again, so the removed
        // one drops out.
        saved.pause().resume();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void shareStartsAChooserWithTheTitleAndLink() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StoryDetailActivity story = openById("216");
        story.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // The share menu shows a dialog of choices; item 0 is the one that starts the text chooser
        // checked below.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = shadowOf(story).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The full text is the assertion message, so a failure shows what was sent.
        assertTrue(text, text.contains("Council marks art week") && text.contains("https://www.publisher.example/p/216"));
    }

    @Test
    public void aPostWithoutItsBodyIsFetchedInFull() throws Exception {
        ArrayList<Post> posts = new ArrayList<>();
        // A Post with only id, type and title has no body, so the detail screen must fetch the
        // full post to fill the body view.
        posts.add(new Post(host, new JSONObject().put("id", "216").put("type", "news").put("title", "Council marks art week")));
        Helper.openStoryDetailAt(host, posts, 0);
        StoryDetailActivity story = detail(host);
        waitFor(() -> StoryDetailTest.<TextView>shown(story, R.id.storyBody).length() > 0);
        assertEquals("Council marks art week", StoryDetailTest.<TextView>shown(story, R.id.storyBody).getText().toString().trim());
    }

    @Test
    public void anUnknownIdOpensTheFallbackPage() {
        // 999999 is an id the server does not know, so the fallback URL is opened in
        // WebViewActivity.
        Helper.openPostOrFallback(host, "999999", false, "https://www.publisher.example/fallback");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.publisher.example/fallback", web.getStringExtra("url"));
    }
}
