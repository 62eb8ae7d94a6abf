/*
 * Tests FeedFragment, hosted in a bare AppCompatActivity, against the served posts. Before each
 * test the config is fetched and the FeedRepository singleton is cleared, so cached posts from an
 * earlier test cannot satisfy a wait. Some tests set DOWN, and the After hook always clears it.
 * Helpers open a category by id, read titles by binding fresh holders, and scroll to the end while
 * advancing the main looper. Tests cover the first page and its card type, one-time paging, pull
 * to refresh, the offline layout, home sections and headers, layout choice from config, retrying a
 * failed page, rebinding recycled holders, and empty banner ad rows. Several tests change the
 * shared AppConfig singleton in place before calling open.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.adapters.ItemViewHolder;
import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.config.AdSlot;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.model.PostCardLayout;
import com.ralvotor.whitelabel.config.model.AppSettings;
import com.ralvotor.whitelabel.config.model.CustomDoubleSection;
import com.ralvotor.whitelabel.config.model.HomeConfig;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.mvp.FeedRepository;
import com.ralvotor.whitelabel.other.utilities.InfinitePagerAdapter;
import com.ralvotor.whitelabel.starsamachar.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.ReplacementServer;

/** A category page (FeedFragment) against the replacement server's posts. */
@RunWith(RobolectricTestRunner.class)
public class FeedPageTest extends ServerTest {
    /**
     * Set by open and read by the helpers and assertions, so open must run first in each test.
     */
    private Fragment page;
    private RecyclerView list;

    @Before
    public void loadConfig() {
        // A one-element array lets the lambda set the flag. The flag is set whatever the result,
        // so the wait only waits for completion.
        boolean[] done = {false};
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).fetchConfig(r -> done[0] = true);
        waitFor(() -> done[0]);
        FeedRepository.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @After
    public void serverUp() {
        // Runs even after a failed test, so a server left down cannot spill into the next test.
        System.clearProperty(ReplacementServer.DOWN);
    }

    /**
     * Builds a category list of one item with the given id. The tests use 0 for the home page.
     */
    private void open(String id) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<CategoryItem> all = new ArrayList<>();
        all.add(new CategoryItem(id, "World", "news", "", new ArrayList<>(), ""));
        page = FeedFragment.newInstance(all.get(0), all);
        // commitNow attaches the fragment synchronously, so getView on the next line is already
        // non-null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        list = page.getView().findViewById(R.id.itemsRecyclerView);
    }

    /**
     * Binds a new holder for each position instead of reading the list's children, because
     * RecyclerView lays out only the rows on screen. Every row must have a titleView, so this fits
     * plain card lists, not home or ad rows.
     */
    private ArrayList<String> titles() {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.titleView)).getText().toString());
        }
        return titles;
    }

    private void scrollToEnd() {
        // Scrolls far past the content to reach the end. Advancing the main looper's clock by 600
        // ms then runs tasks posted or delayed within that time.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void listsTheCategorysPostsAsCardsWithTitleAndImage() {
        open("2");
        // 20 posts form the served first page.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // newest first: the server's last World post comes first
        assertEquals("Coach marks old route", titles().get(0));
        // View type 3 is the card used by default here; the layoutType test below gets 7 instead.
        assertEquals(3, list.getAdapter().getItemViewType(0));
        ImageView image = list.getChildAt(0).findViewById(R.id.imageView);
        // The image arrives asynchronously; a width of 160 shows the served bitmap was decoded and
        // set.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160);
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void scrollingToTheEndAppendsPage2Once() {
        open("3");
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        scrollToEnd();
        // Category 3's second page adds one post, making 21. The two extra scrolls check that
        // nothing more is appended, and the HashSet size equals 21 only if all titles are
        // distinct.
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        scrollToEnd();
        scrollToEnd();
        waitFor(() -> page.getView().findViewById(R.id.ll_load_more).getVisibility() == View.GONE);
        ArrayList<String> titles = titles();
        assertEquals(21, titles.size());
        assertEquals(21, new HashSet<>(titles).size());
    }

    @Test
    public void pullToRefreshReplacesPage1() throws Exception {
        open("3");
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        ArrayList<String> first = titles();
        scrollToEnd();
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipeRefreshLayout);
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
        // as a finished pull would, without simulating touch. This depends on the support
        // library's field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Going back from 21 to 20 shows that a refresh replaces the list rather than appending to
        // it. The titles must also match the first load in order.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(first, titles());
    }

    @Test
    public void offlineShowsTheNoInternetLayoutWithItsSavedArticlesButton() {
        System.setProperty(ReplacementServer.DOWN, "true");
        // A null active network makes the device look offline as well as the server failing.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open("4");
        ViewGroup noInternet = page.getView().findViewById(R.id.no_internet_goto_saved_article);
        waitFor(() -> noInternet.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        // The button is found by position as the layout's second child, so reordering that layout
        // breaks this test.
        Button saved = (Button) noInternet.getChildAt(1);
        assertEquals(View.VISIBLE, saved.getVisibility());
        assertEquals("Saved articles", saved.getText().toString());
    }

    @Test
    public void theHomePageShowsItsSectionsWithHeaders() {
        open("0");
        // Type 0 is a header. Type 3 at position 1 means the first section's posts are in place
        // under it.
        waitFor(() -> list.getAdapter().getItemViewType(1) == 3);
        ArrayList<String> headers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only header rows are bound, since only they have headerTitle.
            if (list.getAdapter().getItemViewType(i) != 0) continue;
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            headers.add(((TextView) holder.itemView.findViewById(R.id.headerTitle)).getText().toString());
        }
        assertEquals("India", headers.get(0));
        assertTrue(headers.contains("World"));
        // the India section is its slice of three posts under its header
        assertEquals(0, list.getAdapter().getItemViewType(4));
    }

    @Test
    public void theConfigsLayoutTypePicksTheCardLayout() {
        // The singleton config is changed before open, so the adapter created in open picks the
        // banner card, type 7.
        AppConfig.currentInstance().design.newsDesign.layout.layoutType = "rightImageBanner";
        open("2");
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(7, list.getAdapter().getItemViewType(0));
        // the image sits beside the title, in the banner card's horizontal row
        View image = list.getChildAt(0).findViewById(R.id.imageView);
        // The image's grandparent is the banner card's row, which must be horizontal.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) image.getParent().getParent()).getOrientation());
    }

    /** Positions of the rows of this view type. */
    private ArrayList<Integer> positions(int type) {
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) positions.add(i);
        }
        return positions;
    }

    /** A new holder of the row's type, bound to it as the list binds it. */
    private ItemViewHolder bound(int position) {
        // The cast requires that every view type the adapter creates is an ItemViewHolder.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return (ItemViewHolder) holder;
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainByTheNextScroll() {
        open("3");
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // the first page's scroll to the top, 200 ms after it was asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.setProperty(ReplacementServer.DOWN, "true");
        scrollToEnd();
        // The hidden footer shows the failed page-2 request has ended. The server is then brought
        // back, and a small scroll up and back down gives the list a fresh scroll event to ask
        // again.
        waitFor(() -> page.getView().findViewById(R.id.ll_load_more).getVisibility() == View.GONE);
        System.clearProperty(ReplacementServer.DOWN);
        list.scrollBy(0, -100);
        scrollToEnd();
        waitFor(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void aRecycledCardShowsTheSubtitleOfItsNewPost() {
        PostCardLayout layout = AppConfig.currentInstance().design.newsDesign.layout;
        // With the author shown and the date hidden, the subtitle is the author alone. An empty
        // author on post 2 hides it.
        layout.showAuthor = true;
        layout.showDate = false;
        open("2");
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        ((BaseFeedAdapter) list.getAdapter()).sections.get(0).get(2).author = "";
        ItemViewHolder card = bound(2);
        assertEquals(View.GONE, card.subtitleView.getVisibility());
        // Rebinding the same holder to post 3 must make the subtitle visible again with that
        // post's author, not keep the GONE state from post 2.
        list.getAdapter().bindViewHolder(card, 3);
        assertEquals(View.VISIBLE, card.subtitleView.getVisibility());
        assertEquals("Staff", card.subtitleView.getText().toString());
    }

    @Test
    public void theHomeRowsBindIntoTheirOwnViews() {
        // a double image section with one image only
        for (CategoryItem section : AppConfig.currentInstance().design.home.categoryItems) {
            // Drops the second image of each double-image section before the page is built.
            if (section instanceof CustomDoubleSection) ((CustomDoubleSection) section).items.remove(1);
        }
        open("0");
        waitFor(() -> positions(1).size() == 1);
        // it binds, leaving its images empty
        bound(positions(23).get(0));
        // the Sports carousel's header, whose style has no arrow, still has its More button
        ItemViewHolder sports = bound(positions(1).get(0) - 1);
        assertEquals("Sports", sports.headerTitle.getText().toString());
        assertEquals(View.VISIBLE, sports.moreArrow.getVisibility());
        assertEquals("More", sports.moreArrow.getText().toString());
        // a card row binds its own view, not the one inflated last
        RecyclerView.ViewHolder misc = list.getAdapter().createViewHolder(list, 30);
        // A second type-30 holder is created after misc. Binding misc must still fill misc's own
        // itemView, not the view inflated last.
        list.getAdapter().createViewHolder(list, 30);
        list.getAdapter().bindViewHolder(misc, positions(30).get(0));
        assertEquals("Explore", ((TextView) misc.itemView.findViewById(R.id.headerTV)).getText().toString());
    }

    @Test
    public void aRecycledCarouselOrStripShowsItsNewSection() {
        // India a carousel as Sports is, World a strip as Photos is
        HomeConfig home = AppConfig.currentInstance().design.home;
        // Copying the design of sections 3 and 4 onto 0 and 1 yields two carousels (type 1) and
        // two strips (type 2), so each kind can be rebound to a different section.
        home.sectionItems.get(0).designConfig = home.sectionItems.get(3).designConfig;
        home.sectionItems.get(1).designConfig = home.sectionItems.get(4).designConfig;
        open("0");
        waitFor(() -> positions(1).size() == 2 && positions(2).size() == 2);
        BaseFeedAdapter adapter = (BaseFeedAdapter) list.getAdapter();
        int india = positions(1).get(0), world = positions(2).get(0), photos = positions(2).get(1);

        ItemViewHolder carousel = bound(india);
        // The carousel is bound to India, then to the other carousel, then to India again. Its
        // pager must end with India's three posts, not the other section's.
        adapter.bindViewHolder(carousel, positions(1).get(1));
        adapter.bindViewHolder(carousel, india);
        ViewPager pager = carousel.itemView.findViewById(R.id.topStoryPager);
        assertEquals(3, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());

        bound(photos);
        ItemViewHolder strip = bound(world);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // recycled for Photos, whose bind waits 200 ms, then at once for World again
        adapter.bindViewHolder(strip, photos);
        adapter.bindViewHolder(strip, world);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After the delayed work runs, the strip must hold the very list of section 1, World, so
        // the Photos bind still pending from 200 ms must not overwrite it.
        assertSame(adapter.sections.get(1), strip.postsCard.getPosts());
    }

    @Test
    public void bannerAdRowsOfAConfigWithoutBannerSettingsStayEmpty() throws Exception {
        AppSettings settings = AppConfig.currentInstance().settings;
        // Removes the banner settings while enabling listing ads and a brief-ads slot, so the ad
        // rows exist but have nothing to load.
        settings.ads.bannerAd = null;
        settings.ads.banner.loader = null;
        settings.adConfig.listingEnabled = true;
        settings.adConfig.briefAds = new AdSlot(new JSONObject("{\"s\": 1}"));
        open("2");
        waitFor(() -> list.getAdapter().getItemCount() > 20);
        // Type 28 is the top ad row at position 0, which pushes the first card to position 1. Type
        // 31 rows hold listing ads, and both containers must stay childless.
        assertEquals(28, list.getAdapter().getItemViewType(0));
        assertEquals(0, bound(0).topAdContainer.getChildCount());
        assertEquals(0, bound(positions(31).get(0)).listingAdContainer.getChildCount());
        assertEquals(3, list.getAdapter().getItemViewType(1));
    }
}
