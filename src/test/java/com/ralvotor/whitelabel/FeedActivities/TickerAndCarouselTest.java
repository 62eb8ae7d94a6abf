/*
 * Tests BreakingNewsLayout, the rotating breaking-news ticker, and the page dots of
 * SectionCarouselPostsLayout. Ticker tests place the layout in a container on a bare activity,
 * load a three-item payload and advance the main looper by whole slide periods to see which page
 * each pager shows. The carousel test builds Posts from the server's posts.json, turns one page
 * and checks which dot uses the selected drawable.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.starsamachar.R;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 27: the breaking-news ticker and the section carousel. */
@RunWith(RobolectricTestRunner.class)
public class TickerAndCarouselTest extends MetaTest {
    /**
     * Three slides in the shape loadSlides reads: a status flag and a data array of titled items.
     */
    private static final String THREE = "{\"status\":true,\"data\":[{\"title\":\"One\"},{\"title\":\"Two\"},{\"title\":\"Three\"}]}";
    private Activity activity;

    /** A ticker in its container on screen, as BreakingNewsLoader places it. */
    private BreakingNewsLayout ticker() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        BreakingNewsLayout layout = new BreakingNewsLayout(activity, container);
        container.addView(layout);
        return layout;
    }

    private static ViewPager pager(BreakingNewsLayout layout) {
        return layout.findViewById(R.id.breakingNewsPager);
    }

    /** The served meta sets no breaking-news interval: a slide lasts 5 s. */
    private static void slides(int count) {
        // Advances the main looper by whole slide periods, for example count 2 idles 10000 ms,
        // running any timed slide changes due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000L * count));
    }

    @Test
    public void loadingTheTickerAgainShowsEachItemOnceAndOnlyTheShownPagerMoves() {
        BreakingNewsLayout layout = ticker();
        layout.loadSlides(THREE);
        // Keeps the pager present before the second load; if reloading puts in a new pager, this
        // one must stay still.
        ViewPager replaced = pager(layout);
        layout.loadSlides(THREE);
        // pager() looks the pager up again, so this counts the one left after reloading; 3 shows
        // the items were not added twice.
        assertEquals(3, pager(layout).getAdapter().getCount());
        slides(1);
        assertEquals(1, pager(layout).getCurrentItem());
        // One period moves the shown pager from 0 to 1 while the earlier pager stays at 0, so only
        // one timer drives the slides.
        assertEquals(0, replaced.getCurrentItem());
    }

    @Test
    public void theTickerStopsWhileOffScreenAndGoesOnWhenBack() {
        BreakingNewsLayout layout = ticker();
        layout.loadSlides(THREE);
        LinearLayout container = (LinearLayout) layout.getParent();
        container.removeView(layout);
        // Two periods pass while detached yet the page stays 0, so the timer paused; one period
        // after reattaching moves it to 1.
        slides(2);
        assertEquals(0, pager(layout).getCurrentItem());
        container.addView(layout);
        slides(1);
        assertEquals(1, pager(layout).getCurrentItem());
    }

    @Test
    public void theCarouselsDotFollowsThePage() throws Exception {
        JSONArray served = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("server.data"), "posts.json"))))
                .getJSONArray("posts");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Post> posts = new ArrayList<>();
        // The first three served posts, so the indicator holds three dots.
        for (int i = 0; i < 3; i++) posts.add(new Post(activity, served.getJSONObject(i)));
        SectionCarouselPostsLayout carousel = new SectionCarouselPostsLayout(activity);
        activity.setContentView(carousel);
        // Uses the design config of the fourth home section item in the served meta.
        carousel.setData(posts, AppConfig.currentInstance().design.home.sectionItems.get(3).designConfig, activity, false);
        // One page forward from where the pager starts; the check expects dot 1 selected, so it
        // starts on page 0.
        carousel.pager.setCurrentItem(carousel.pager.getCurrentItem() + 1);
        for (int i = 0; i < 3; i++) {
            ImageView dot = (ImageView) carousel.indicatorLayout.getChildAt(i);
            // getCreatedFromResId reports which drawable resource each dot's image was made from.
            assertEquals(i == 1 ? R.drawable.dot_selected : R.drawable.dot_unselected, shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
    }
}
