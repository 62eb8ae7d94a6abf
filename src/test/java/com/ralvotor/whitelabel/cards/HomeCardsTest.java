/*
 * Drives the launcher through the splash to the home screen under Robolectric against the
 * replacement server, then checks each home-page card by its adapter view type: what the card
 * shows and which screen a tap on it starts. There are two ways to reach a card. shown scrolls the
 * real list and waits for an attached, laid-out row; cards creates and binds a detached holder for
 * each position of a type, so its views are never measured. tap first drains earlier started
 * intents, so each returned intent belongs to that tap. All waiting goes through
 * ServerTest.waitFor, which idles the main Looper where replies are delivered.
 */
package com.ralvotor.whitelabel.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.BookmarkedPostsActivity;
import com.ralvotor.whitelabel.FeedActivities.BreakingNewsLayout;
import com.ralvotor.whitelabel.FeedActivities.BriefFragment;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.TripToBriefLayoutActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.mvp.FeedRepository;
import com.ralvotor.whitelabel.starsamachar.R;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;
import com.ralvotor.whitelabel.weather.WeatherDescription;
import com.ralvotor.whitelabel.weather.WeatherLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

/** Issue 10: the home page's cards and strips, from the served meta, through the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest extends ServerTest {
    /**
     * Both fields are set by launch, which every test calls first; positions, shown, cards and tap
     * all read them.
     */
    private MainActivityNewDesign home;
    private RecyclerView list;

    /** From the launcher through the splash to the home screen, its home page loaded. */
    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent, so the start goes through the splash as it would on a
        // device.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(AppConfigSplashScreen.class, launcher).setup().get();
        // peek leaves the intent queued, so the home can be built from it just below.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        FeedRepository.getInstance(app).clear();
        home = Robolectric.buildActivity(MainActivityNewDesign.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The home's fragment is added after setup returns; without this wait get(0) would fail on
        // an empty list.
        waitFor(() -> home.getSupportFragmentManager().getFragments().size() > 0);
        // This assumes the first fragment is the home page and already has its view.
        list = home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.itemsRecyclerView);
        // The page counts as loaded once exactly one row of type 1 and one of type 2 exist; zero,
        // or more than one, keeps waiting until the timeout.
        waitFor(() -> positions(1).size() == 1 && positions(2).size() == 1);
    }

    /**
     * Scans the adapter's item view types. An unset adapter gives an empty list, so launch keeps
     * waiting. For example, types [0, 1, 3, 3, 2] give positions(3) = [2, 3].
     */
    private List<Integer> positions(int type) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) positions.add(i);
        }
        return positions;
    }

    /** A row of this view type as the list shows it, after scrolling to its n-th (a carousel is bound once only). */
    private View shown(int type, int n) {
        // get(n) throws IndexOutOfBoundsException when the list has fewer than n+1 rows of the
        // type. scrollToPosition only requests a scroll, so the row exists only after a later
        // layout, which is why the wait follows.
        list.scrollToPosition(positions(type).get(n));
        // A one-element array, because the lambda may only capture effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                // A type-22 row counts only once its imageView has a drawable; every other type
                // accepts the first attached row of that type.
                if (holder.getItemViewType() == type && (type != 22 || holder.itemView.findViewById(R.id.imageView) != null
                        && ((ImageView) holder.itemView.findViewById(R.id.imageView)).getDrawable() != null)) found[0] = holder.itemView;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The cards of this view type, each bound as the list binds it. */
    private List<View> cards(int type) {
        // Each holder is created and bound off-screen, so these views have zero size and are not
        // the rows on screen. Their content is still set by binding, and the tests wait on it
        // where it arrives later.
        List<View> cards = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i : positions(type)) {
            // Passing the list as parent gives the inflated row the list's layout params.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, type);
            adapter.bindViewHolder(holder, i);
            cards.add(holder.itemView);
        }
        return cards;
    }

    /** Whether the view's image is the served one of this width, not a placeholder. */
    private static boolean loaded(View view, int width) {
        // The bitmap width tells the served image from a placeholder, for example 160 for carousel
        // and strip images and 320 for the banner. A drawable that is not a BitmapDrawable counts
        // as not loaded.
        Drawable image = ((ImageView) view.findViewById(R.id.imageView)).getDrawable();
        return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().getWidth() == width;
    }

    private static String text(View view, int id) {
        // This throws if the view has no TextView with this id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it starts. */
    private Intent tap(View view) {
        while (shadowOf(home).getNextStartedActivity() != null) ;
        view.performClick();
        // The drain above ensures that the intent awaited and then taken is the one this click
        // started.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    private static void opens(Class<?> screen, Intent intent) {
        // The started intent names its target by class name, so names are compared.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void theHomePageShowsEachCardFromTheServedConfig() {
        launch();
        // the Sports carousel: its five posts, wrapping around, each page with its title and image
        ViewPager pager = shown(1, 0).findViewById(R.id.topStoryPager);
        // The real count is the served five posts; the adapter's own count is different because
        // the pages wrap around.
        assertEquals(5, ((com.ralvotor.whitelabel.other.utilities.InfinitePagerAdapter) pager.getAdapter()).getRealCount());
        waitFor(() -> pager.getChildCount() > 0 && loaded(pager.getChildAt(0), 160));
        // A height can be checked here only because shown returned an attached, laid-out row.
        assertTrue(pager.getHeight() > 0);
        assertEquals("Market greets final match", text(pager.getChildAt(0), R.id.titleView));
        // the Photos strip: its posts' images
        RecyclerView strip = shown(2, 0).findViewById(R.id.postsCard);
        waitFor(() -> strip.getChildCount() > 0 && loaded(strip.getChildAt(0), 160));
        // the bannerAd card: its image at its ratio
        View bannerAd = shown(22, 0);
        waitFor(() -> loaded(bannerAd, 320));
        assertTrue(bannerAd.findViewById(R.id.cardView).getHeight() > 0);

        // A detached binding, so only the card's content is checked, never its size.
        View weather = cards(25).get(0);
        waitFor(() -> text(weather, R.id.weatherTemperature).equals("31°C"));
        // the blue toolbar picks the dark theme; a text with no colour of its own stays dark on the light card
        assertTrue(Color.luminance(((TextView) weather.findViewById(R.id.weatherChangeCity)).getCurrentTextColor()) < 0.5f);
        assertEquals("Delhi", text(weather, R.id.weatherCity));
        // The horoscope card's first child is its heading text.
        assertEquals("Today's Horoscope", ((TextView) ((ViewGroup) cards(26).get(0)).getChildAt(0)).getText().toString());

        ViewGroup matches = cards(29).get(0).findViewById(R.id.cricketMatches);
        // Four children: the upcoming match, its reminder button, the live match and the result,
        // in that order.
        waitFor(() -> matches.getChildCount() == 4);
        assertEquals("New Zealand vs Sri Lanka - upcoming", ((TextView) matches.getChildAt(0)).getText().toString());
        assertEquals("Remind me", ((TextView) matches.getChildAt(1)).getText().toString());
        assertEquals("England vs South Africa - live", ((TextView) matches.getChildAt(2)).getText().toString());
        assertEquals("India vs Australia - result", ((TextView) matches.getChildAt(3)).getText().toString());

        View epaper = cards(32).get(0);
        assertEquals("E-Paper editions", text(epaper, R.id.epaperTitle));
        waitFor(() -> text(epaper, R.id.epaperTitles).length() > 0);
        // Edition titles are joined with newlines in the served order.
        assertEquals("Star Samachar: Mumbai - Star Samachar\nStar Samachar: Pune - Star Samachar\nStar Samachar: Nagpur - Star Samachar\n"
                + "Star Samachar: Konkan - Star Samachar\nStar Weekly\nStar Kids", text(epaper, R.id.epaperTitles));

        WebView web = cards(24).get(0).findViewById(R.id.web_view);
        // The web card is checked by the last URL loaded into its WebView, read through the
        // shadow.
        assertEquals("https://www.publisher.example/cards/results", shadowOf(web).getLastLoadedUrl());

        View misc = cards(30).get(0);
        assertEquals("Explore", text(misc, R.id.headerTV));
        // The Explore card holds two tiles: a custom category and a web link.
        assertEquals(2, ((RecyclerView) misc.findViewById(R.id.miscRV)).getAdapter().getItemCount());

        View doubles = shown(23, 0);
        // Both halves of the double card load their images separately, so both are awaited.
        waitFor(() -> ((ImageView) doubles.findViewById(R.id.leftImage)).getDrawable() != null
                && ((ImageView) doubles.findViewById(R.id.rightImage)).getDrawable() != null);

        // bannerAd, custom_cat, epaper, livetv; the image cards show their image
        assertEquals(4, positions(22).size());
        // an image card shows its image
        shown(22, 2);
    }

    @Test
    public void tappingEachCardOpensWhatItsTypeSays() {
        launch();
        // Weather, horoscope and e-paper cards each open a fixed screen whatever their data.
        Intent weather = tap(cards(25).get(0));
        opens(WeatherDescription.class, weather);
        opens(HoroscopeDetailsActivity.class, tap(cards(26).get(0)));
        opens(SubscribeEpaperCollection.class, tap(cards(32).get(0)));

        // The carousel's page views exist only on an attached pager, so shown is used rather than
        // cards.
        ViewPager carousel = shown(1, 0).findViewById(R.id.topStoryPager);
        waitFor(() -> carousel.getChildCount() > 0);
        opens(StoryDetailActivity.class, tap(carousel.getChildAt(0)));

        RecyclerView tiles = cards(30).get(0).findViewById(R.id.miscRV);
        Intent tile = tap(tile(tiles, 0));
        // The first tile is a custom category; its CategoryItem travels as the Serializable extra
        // "custom_cat_object".
        opens(CustomCategoryActivity.class, tile);
        assertEquals("World", ((CategoryItem) tile.getSerializableExtra("custom_cat_object")).name);
        tile = tap(tile(tiles, 1));
        // The second tile is a link, opened in the web view screen with its URL in the "url"
        // extra.
        opens(WebViewActivity.class, tile);
        assertEquals("https://www.publisher.example/", tile.getStringExtra("url"));

        View doubles = cards(23).get(0);
        // The left half of the double card opens the e-paper collection and the right half opens
        // video.
        opens(SubscribeEpaperCollection.class, tap(doubles.findViewById(R.id.leftImage)));
        opens(NativeVideoPlayActivity.class, tap(doubles.findViewById(R.id.rightImage)));

        // Index 0 is the banner, which is not tapped; indexes 1 to 3 are the custom category,
        // e-paper and live TV cards.
        List<View> banners = cards(22);
        Intent custom = tap(banners.get(1).findViewById(R.id.cardView));
        opens(CustomCategoryActivity.class, custom);
        assertEquals("Photos", ((CategoryItem) custom.getSerializableExtra("custom_cat_object")).name);
        opens(SubscribeEpaperCollection.class, tap(banners.get(2).findViewById(R.id.cardView)));
        opens(NativeVideoPlayActivity.class, tap(banners.get(3).findViewById(R.id.cardView)));
    }

    private static View tile(RecyclerView tiles, int position) {
        // The holder is created with the tile's own view type at that position, so mixed tile
        // kinds inflate correctly. The image is the click target.
        RecyclerView.ViewHolder holder = tiles.getAdapter().createViewHolder(tiles, tiles.getAdapter().getItemViewType(position));
        tiles.getAdapter().bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.catImageView);
    }

    @Test
    public void aSectionsMoreAndACardsCategoryLabelOpenThatCategoryAndSavedArticlesOpenFromTheHome() {
        launch();
        ViewPager pages = home.findViewById(R.id.pager);
        View india = null;
        // If no card is labelled "India", india stays null and the click fails with
        // NullPointerException. When several match, the last one wins.
        for (View card : cards(3)) if (text(card, R.id.sourceLabel).equals("India")) india = card;
        india.findViewById(R.id.sourceLabel).performClick();
        // The label's click switches the home's pager at once, so no wait is needed; page titles
        // are upper case.
        assertEquals("INDIA", pages.getAdapter().getPageTitle(pages.getCurrentItem()));

        // Returning to the first page before scanning headers keeps the second check independent
        // of the first.
        pages.setCurrentItem(0);
        View world = null;
        for (View header : cards(0)) if (text(header, R.id.headerTitle).equals("World")) world = header;
        world.findViewById(R.id.moreArrow).performClick();
        assertEquals("WORLD", pages.getAdapter().getPageTitle(pages.getCurrentItem()));

        // the offline layout's button, wired by its onClick attribute
        ViewGroup offline = home.findViewById(R.id.no_internet_goto_saved_article);
        // The offline layout's second child is the saved-articles button.
        opens(BookmarkedPostsActivity.class, tap(offline.getChildAt(1)));
    }

    @Test
    public void aTappedMatchShowsItsDetailsAndAnUpcomingOneSetsAReminderAtItsStart() {
        launch();
        View cricket = cards(29).get(0);
        ViewGroup matches = cricket.findViewById(R.id.cricketMatches);
        waitFor(() -> matches.getChildCount() == 4);
        // The fourth child is the finished match; tapping it fills the card's details text.
        matches.getChildAt(3).performClick();
        waitFor(() -> text(cricket, R.id.cricketDetails).length() > 0);
        assertEquals("India 287/6\nAustralia 241\nMumbai\nIndia won by 46 runs", text(cricket, R.id.cricketDetails));

        // The upcoming match is expected to start 172800 s (48 h) from now; the check below allows
        // 2 minutes either way.
        long start = System.currentTimeMillis() + 172800 * 1000L;
        // The second child is the upcoming match's Remind me button.
        matches.getChildAt(1).performClick();
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        // The reminder is the last scheduled alarm whose intent has type "ScheduleMatch"; if there
        // is none, the next line fails with NullPointerException.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("ScheduleMatch".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("type"))) reminder = alarm;
        }
        assertEquals("New Zealand vs Sri Lanka", shadowOf(reminder.operation).getSavedIntent().getStringExtra("title"));
        assertTrue(Math.abs(reminder.triggerAtTime - start) < 120000);
    }

    /** Types the city into the weather screen the home started, and hands its result back. */
    private void chooseCity(ShadowActivity.IntentForResult started, String city) {
        // The weather screen is built from the exact intent the home started, so receiveResult can
        // match it to the home's request code.
        WeatherDescription screen = Robolectric.buildActivity(WeatherDescription.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.weatherCityInput)).setText(city);
        // Saving sets the screen's result, which the next line hands to the home as if the screen
        // had finished.
        screen.findViewById(R.id.weatherCitySave).performClick();
        shadowOf(home).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private String toolbarWeather() {
        // The toolbar's weather item has id 6; its title shows the loaded temperature.
        return String.valueOf(shadowOf(home).getOptionsMenu().findItem(6).getTitle());
    }

    @Test
    public void changingTheCityUpdatesTheWeatherCardAndTheToolbarItem() {
        launch();
        waitFor(() -> toolbarWeather().equals("31°C"));
        // the card's Change city: the place picker's answer (request 100)
        cards(25).get(0).findViewById(R.id.weatherChangeCity).performClick();
        // A Change city tap starts the picker for a result rather than a plain start, so it is
        // taken from the for-result queue.
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MainActivityNewDesign.placePickerRequestCode, picker.requestCode);
        chooseCity(picker, "Mumbai");
        // Mumbai is served as 28°C; the toolbar and the card both update from the one result.
        waitFor(() -> toolbarWeather().equals("28°C"));
        // A new detached binding reads the adapter's updated item.
        View card = cards(25).get(0);
        waitFor(() -> text(card, R.id.weatherTemperature).equals("28°C"));
        assertEquals("Mumbai", text(card, R.id.weatherCity));

        // the toolbar's item: the weather screen with the loaded weather (request 111)
        home.onOptionsItemSelected(shadowOf(home).getOptionsMenu().findItem(6));
        ShadowActivity.IntentForResult details = shadowOf(home).getNextStartedActivityForResult();
        // The toolbar item starts the weather screen with request code 111, unlike the card's
        // picker.
        assertEquals(111, details.requestCode);
        chooseCity(details, "Pune");
        // Pune is served as 24°C.
        waitFor(() -> toolbarWeather().equals("24°C"));
        View card2 = cards(25).get(0);
        waitFor(() -> text(card2, R.id.weatherTemperature).equals("24°C"));
    }

    @Test
    public void aCityTheServerDoesNotKnowShowsNoWeatherAndHidesTheToolbarItem() {
        // The city is stored before launch, so the first weather request already asks for an
        // unknown city.
        WeatherLocation.setCity(RuntimeEnvironment.getApplication(), "Atlantis");
        launch();
        View card = cards(25).get(0);
        waitFor(() -> text(card, R.id.weatherDetails).equals("Weather not available"));
        // Both the card and the toolbar item react to the failed lookup.
        waitFor(() -> !shadowOf(home).getOptionsMenu().findItem(6).isVisible());
    }

    @Test
    public void anExpiredBreakingItemIsNotShownAndALiveOneOpensItsStory() {
        // Helper is instrumented (robolectric.properties), so its clock is Robolectric's: set it to now
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        launch();
        // This layout holds the breaking strip, which gains one child holding the item views once
        // loaded.
        ViewGroup strip = home.findViewById(R.id.linearLayout);
        waitFor(() -> strip.getChildCount() == 1 && ((ViewGroup) strip.getChildAt(0)).getChildCount() > 0);
        ViewPager pager = strip.findViewById(R.id.breakingNewsPager);
        // Only one page is shown: the expired item is left out.
        assertEquals(1, pager.getAdapter().getCount());
        TextView item = pager.findViewById(R.id.titleName);
        assertEquals("Council opens night fair tonight", item.getText().toString());
        Intent story = tap(item);
        opens(StoryDetailActivity.class, story);

        // the push's broadcast loads the strip again
        View before = strip.getChildAt(0);
        // The broadcast makes the home replace the strip's child, so a new instance with content
        // is what the wait looks for.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("breaking_news"));
        waitFor(() -> strip.getChildAt(0) != before && strip.getChildAt(0) instanceof BreakingNewsLayout
                && ((ViewGroup) strip.getChildAt(0)).getChildCount() > 0);
    }

    @Test
    public void aBriefCategoryShowsFullPageCardsAndTheTutorialTheFirstTimeOnly() {
        launch();
        ViewPager pages = home.findViewById(R.id.pager);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The first visit to the brief page starts the tutorial screen.
        pages.setCurrentItem(1);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent tutorial = shadowOf(home).getNextStartedActivity();
        opens(TripToBriefLayoutActivity.class, tutorial);
        TripToBriefLayoutActivity trip = Robolectric.buildActivity(TripToBriefLayoutActivity.class, tutorial).setup().get();
        assertTrue(((ViewPager) trip.findViewById(R.id.vPager)).getAdapter().getCount() > 0);

        Fragment brief = null;
        // The last BriefFragment among the home's fragments is taken.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof BriefFragment) brief = f;
        assertNotNull(brief);
        ViewPager cards = brief.getView().findViewById(R.id.briefPager);
        // The brief pager holds 20 cards once loaded.
        waitFor(() -> cards.getAdapter().getCount() == 20);
        waitFor(() -> cards.getChildCount() > 0);
        View first = cards.getChildAt(0);
        // Each brief card fills the pager's whole height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, first.getLayoutParams().height);
        assertEquals("Farmers plans art week", text(first, R.id.titleView));
        // the newest India post is a photo post: it opens as a gallery
        opens(PhotoGalleryActivity.class, tap(first));

        // Leaving the brief page and returning to it must start nothing, since the tutorial is
        // shown on the first visit only.
        pages.setCurrentItem(0);
        pages.setCurrentItem(1);
        waitFor(() -> true);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
