/*
 * Starts the app through its manifest launcher entry, AppConfigSplashScreen, on to
 * MainActivityNewDesign under Robolectric with ServerTest's server, then checks the home screen's
 * tabs, drawer and toolbar. launch follows the splash's started intent when there is one and
 * otherwise returns the splash itself. useMeta stores a language key before launch. The drawer and
 * closed-edition tests show that this key changes the configuration the start receives. The
 * offline test seeds the cached configuration and menu, reloads them into the application and
 * marks the server down through a system property.
 */
package com.ralvotor.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.ralvotor.whitelabel.FeedActivities.BookmarkedPostsActivity;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.FeedActivities.SearchActivityNew;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.audio.RecentReadStoryActivity;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.other.helper.SecurePreferences;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.starsamachar.R;
import com.ralvotor.whitelabel.weather.WeatherDescription;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.ReplacementServer;

/** Issue 5: the app starts from the launcher, through the splash, to the home screen's frame. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTest {

    /** Starts the launcher activity of the manifest; returns the screen it opens, or the splash when it opens none. */
    private static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher activity must be the splash.
        assertEquals(AppConfigSplashScreen.class.getName(), launcher.getComponent().getClassName());
        AppConfigSplashScreen splash = Robolectric.buildActivity(AppConfigSplashScreen.class, launcher).setup().get();
        // The splash either finishes, having moved on, or stops and writes a message; either way
        // the wait ends.
        waitFor(() -> splash.isFinishing() || ((TextView) splash.findViewById(R.id.splash_message)).length() > 0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // No started intent means the splash stayed, as with a closed edition.
        if (next == null) return splash;
        assertEquals(MainActivityNewDesign.class.getName(), next.getComponent().getClassName());
        // Home is built from the splash's own intent, so whatever extras it carries reach home.
        return Robolectric.buildActivity(MainActivityNewDesign.class, next).setup().get();
    }

    private static void useMeta(String key) {
        // The preferences file is named after ChooseLanguage's class. commit writes it
        // synchronously, so the value is there before launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", key).commit();
    }

    private static List<String> texts(View view, List<String> into) {
        // Depth-first in child order, collecting only visible TextViews, so hidden tab labels are
        // left out.
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    private static List<String> tabs(Activity home) {
        // Waits until a server category appears, then reads the labels again for the result.
        waitFor(() -> texts(home.findViewById(R.id.tabs), new ArrayList<>()).contains("INDIA"));
        return texts(home.findViewById(R.id.tabs), new ArrayList<>());
    }

    @Test
    public void coldStartShowsTheServersCategoriesAsTabs() {
        List<String> tabs = tabs(launch());
        // The server's categories come first, followed by the Most Read and Our Website entries,
        // all in upper case.
        assertEquals(List.of("HOME", "INDIA", "WORLD", "SPORTS", "PHOTOS", "MOST READ", "OUR WEBSITE"), tabs);
    }

    @Test
    public void drawerDesignListsTheServersCategoriesThenTheFixedEntriesEachOpeningItsScreen() {
        useMeta("drawer");
        MainActivityNewDesign home = (MainActivityNewDesign) launch();
        ExpandableListView drawer = home.findViewById(R.id.left_drawer_list);
        // The drawer adapter is attached only once the configuration has loaded.
        waitFor(() -> drawer.getExpandableListAdapter() != null);
        Map<String, Class<?>> opens = new HashMap<>();
        opens.put("Most Read", PopularNewsActivity.class);
        opens.put("Our Website", WebViewActivity.class);
        opens.put("Notifications", NotificationHubActivity.class);
        opens.put("Today's Horoscope", HoroscopeDetailsActivity.class);
        opens.put("Recent Stories", RecentReadStoryActivity.class);
        opens.put("Weather", WeatherDescription.class);
        opens.put("E-Paper", SubscribeEpaperCollection.class);
        opens.put("Saved Articles", BookmarkedPostsActivity.class);
        opens.put("Settings", SettingsActivity.class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer.getExpandableListAdapter().getGroupCount(); i++) {
            String name = ((com.ralvotor.whitelabel.config.CategoryItem) drawer.getExpandableListAdapter().getGroup(i)).name;
            names.add(name);
            // Each group is clicked through the flat adapter's view at the same index.
            drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against only the intent it caused.
            Intent started = shadowOf(home).getNextStartedActivity();
            if (opens.containsKey(name)) assertEquals(name, opens.get(name).getName(), started.getComponent().getClassName());
            else assertNull(name, started);
        }
        assertEquals(List.of("Home", "India", "World", "Sports", "Photos", "Most Read", "Our Website", "Notifications", "Today's Horoscope",
                "Recent Stories", "Weather", "E-Paper", "Saved Articles", "Settings"), names);
        // The second group, India, holds two child categories.
        assertEquals(2, drawer.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void eachToolbarItemOpensTheScreenItsTypeNames() {
        MainActivityNewDesign home = (MainActivityNewDesign) launch();
        tabs(home);
        // Item 3's intent has no component, so its action is compared instead of a class name.
        Map<Integer, String> opens = new HashMap<>();
        opens.put(1, SearchActivityNew.class.getName());
        opens.put(2, ChooseLanguage.class.getName());
        opens.put(3, Intent.ACTION_VIEW);
        opens.put(4, SubscribeEpaperCollection.class.getName());
        opens.put(5, PopularNewsActivity.class.getName());
        opens.put(6, WeatherDescription.class.getName());
        opens.put(7, HoroscopeDetailsActivity.class.getName());
        opens.put(8, NotificationHubActivity.class.getName());
        opens.put(9, BookmarkedPostsActivity.class.getName());
        opens.put(10, SettingsActivity.class.getName());
        opens.put(21, CustomCategoryActivity.class.getName());
        Menu menu = ((android.support.v7.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // Equal sizes mean the toolbar holds no item this test leaves unchecked.
        assertEquals(opens.size(), menu.size());
        for (int i = 0; i < menu.size(); i++) {
            home.onOptionsItemSelected(menu.getItem(i));
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(menu.getItem(i).getTitle().toString(), opens.get(menu.getItem(i).getItemId()),
                    started.getComponent() == null ? started.getAction() : started.getComponent().getClassName());
        }
    }

    @Test
    public void aClosedEditionShowsTheServersMessageOnTheSplash() {
        useMeta("closed");
        Activity splash = launch();
        // A closed edition leaves the launch on the splash instead of going home.
        assertTrue(splash instanceof AppConfigSplashScreen);
        assertEquals("This edition is no longer published", ((TextView) splash.findViewById(R.id.splash_message)).getText().toString());
    }

    @Test
    public void offlineTheStartReachesHomeFromTheCachedMetaAndMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // server.data names the server's data folder, whose meta and categories files become the
        // cached copies.
        String data = System.getProperty("server.data");
        app.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit()
                .putString("AppConfigData", new String(Files.readAllBytes(Paths.get(data, "meta/default.json")))).commit();
        // The categories array is wrapped as status true plus data, the shape stored under menu.
        JSONObject menu = new JSONObject().put("status", true)
                .put("data", new JSONObject(new String(Files.readAllBytes(Paths.get(data, "categories.json")))).getJSONArray("categories"));
        SecurePreferences prefs = SecurePreferences.getInstance(app, "AppConfig");
        prefs.put("menu", menu.toString());
        prefs.commit2();
        // the app starts with that cache in place
        ((WhitelabelApplication) app).reloadConfig();
        // Cleared in finally so later tests find the server up even if this one fails.
        System.setProperty(ReplacementServer.DOWN, "true");
        try {
            // The second tab comes from the cached menu, since the server answers nothing.
            assertEquals("INDIA", tabs(launch()).get(1));
        } finally {
            System.clearProperty(ReplacementServer.DOWN);
        }
    }
}
