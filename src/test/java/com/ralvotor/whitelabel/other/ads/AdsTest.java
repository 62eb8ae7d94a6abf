/*
 * Launches the app the way the launcher does and checks the ads it places. These are the home
 * screen's bottom banner, a native ad row inside a category feed, and ad views built with no
 * container or list layout. startApp lets the splash fetch the meta from the test server and
 * returns the intent the splash opens; the tests hand that intent to the home activity, and
 * MessagingTest uses it too. The feed test finds a category list among the pager's pages, builds
 * and binds the ad row itself, and counts ad rows with a helper that takes the ad's view type from
 * the last row checked.
 */
package com.ralvotor.whitelabel.other.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.starsamachar.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends ServerTest {
    /** The launcher, as the user starts the app: the splash fetches the meta, starts the services and opens the landing screen. */
    public static Intent startApp() {
        AppConfigSplashScreen splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
        // The fetch answers asynchronously, so the wait lasts until the splash has started its
        // next activity. Peeking leaves that activity on the started list.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the started list and returns it.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void homeBottomBannerHoldsLoadedAd() {
        // Building the home screen from the splash's own intent gives it the same intent that a
        // real launch would.
        MainActivityNewDesign home = Robolectric.buildActivity(MainActivityNewDesign.class, startApp()).setup().get();
        LinearLayout banner = home.findViewById(R.id.adrelativeLayout).findViewById(R.id.linearLayout);
        // The banner container becoming visible marks the loaded ad.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // The container has exactly one child, and that child is the AdView.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void feedShowsNativeAdRowAtItsInterval() {
        // the meta of key "nativeads" turns the feeds' native ads on
        RuntimeEnvironment.getApplication().getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", "nativeads").commit();
        Intent landing = startApp();
        // adCount sets where the first ad row lands. With 4, rows 0 to 3 are posts and row 4 is
        // the ad.
        int every = AppConfig.getInstance(RuntimeEnvironment.getApplication()).settings.adConfig.adCount;
        MainActivityNewDesign home = Robolectric.buildActivity(MainActivityNewDesign.class, landing).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        // After moving to page 2, categoryList searches every page the pager holds as a child for
        // a list whose first row is a story card.
        pager.setCurrentItem(2);
        // A one-slot array lets the wait lambda hand the found list out.
        RecyclerView[] list = {null};
        // the page's posts are in and the ads inserted among them
        waitFor(() -> (list[0] = categoryList(pager)) != null && list[0].getAdapter().getItemCount() > every
                && list[0].getAdapter().getItemViewType(every) != list[0].getAdapter().getItemViewType(0));
        // the row the list shows when scrolled there
        RecyclerView.Adapter adapter = list[0].getAdapter();
        // Off-screen rows may never be laid out, so the test creates and binds the ad row itself,
        // using the adapter's own view type for that position.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list[0], adapter.getItemViewType(every));
        adapter.bindViewHolder(row, every);
        // the adapter starts the ad 100 ms after binding the row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // The headline view appears only once the ad has been rendered into the row.
        waitFor(() -> row.itemView.findViewById(R.id.contentad_headline) != null);
        TextView headline = row.itemView.findViewById(R.id.contentad_headline);
        assertEquals("Advertisement", headline.getText().toString());
        // Among rows 0 to adCount exactly one has the ad's type, which shows that no ad was placed
        // earlier.
        assertEquals(1, countAds(list[0].getAdapter(), every + 1));
    }

    @Test
    public void adsWithoutContainerOrConfig() throws Exception {
        MainActivityNewDesign home = Robolectric.buildActivity(MainActivityNewDesign.class, startApp()).setup().get();
        // a native ad for a list with no list layout: the ad shows with the card defaults
        FrameLayout nativeContainer = new FrameLayout(home);
        new NativeAdRenderer(home, nativeContainer, null);
        // The renderer adds its view to the container once the ad is ready, so a child appearing
        // marks the render.
        waitFor(() -> nativeContainer.getChildCount() > 0);
        assertEquals("Advertisement", ((TextView) nativeContainer.findViewById(R.id.contentad_headline)).getText().toString());
        // a custom-size banner without a container whose load fails
        BannerAd banner = new BannerAd(home, new AdManager(null, home, 320, 50, "listing", ""), null);
        // loadBanner is given the same 320 by 50 size that the AdManager was built with.
        banner.loadBanner("listing-unit", new AdSize(320, 50), "listing");
        // adView is private to BannerAd and adListener to AdView, so reflection fetches the
        // listener that BannerAd registered and calls its failure callback directly. The test
        // passes if that throws nothing.
        Field adView = BannerAd.class.getDeclaredField("adView"), listener = AdView.class.getDeclaredField("adListener");
        adView.setAccessible(true);
        listener.setAccessible(true);
        ((AdListener) listener.get(adView.get(banner))).onAdFailedToLoad(3);
    }

    /** The list of a plain category page: its first row is a story card. */
    private static RecyclerView categoryList(ViewPager pager) {
        // Scans the created pages in child order and returns the first match, or null so that
        // waitFor tries again.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.itemsRecyclerView);
            // A list with no children has not shown its posts yet, so it is skipped.
            if (list != null && list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.cardView) != null) return list;
        }
        return null;
    }

    private static int countAds(RecyclerView.Adapter<?> adapter, int rows) {
        // The last row checked is taken to be the ad, so its view type is the one counted.
        int adType = adapter.getItemViewType(rows - 1), ads = 0;
        for (int i = 0; i < rows; i++) if (adapter.getItemViewType(i) == adType) ads++;
        return ads;
    }
}
