package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.SecurePreferences;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.ReplacementServer;

/** Issue 27: the home screen's menu when it can't be had, and the category label of a post. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The served meta of this key (null: the default one), as the splash leaves it. */
    private void meta(String key) {
        if (key != null) Helper.putStringPref(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", key);
        AtomicBoolean done = new AtomicBoolean();
        AppConfig.getInstance(app).fetchConfig(ok -> done.set(true));
        waitFor(done::get);
        ((WhitelabelApplication) app).reloadConfig();
    }

    private static void showsNoInternetInsteadOfTheSpinner(MainActivityNewDesign home) {
        waitFor(() -> home.noInternetLayout.getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, home.progressBar.getVisibility());
    }

    @Test
    public void withNoMenuAndNoCachedOneTheSpinnerGivesWayToTheNoInternetText() throws Exception {
        meta(null);
        // the store outlives a test's Application: drop a menu that an earlier test cached
        SecurePreferences.getInstance(app, "AppConfig").put("menu", null);
        System.setProperty(ReplacementServer.DOWN, "true");
        try {
            showsNoInternetInsteadOfTheSpinner(Robolectric.buildActivity(MainActivityNewDesign.class).setup().get());
        } finally {
            System.clearProperty(ReplacementServer.DOWN);
        }
        // a meta that has the menu read from the cache only, and none cached yet
        AppConfig config = AppConfig.getInstance(app);
        config.parseConfig(new JSONObject(config.configData).put("fetch_menu", 0).toString());
        showsNoInternetInsteadOfTheSpinner(Robolectric.buildActivity(MainActivityNewDesign.class).setup().get());
    }

    @Test
    public void inTheDrawerDesignAPostsCategoryLabelShowsItsCategoryAndOneOutOfTheMenuLeavesThePage() {
        meta("drawer");
        MainActivityNewDesign home = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        waitFor(() -> home.navCategories.size() > 0);
        home.CategoryButtonTapped(label(home, "12"));
        assertEquals("12", home.pageCategories.get(0).id);
        // 13 is a hidden subcategory of India
        Object shown = home.pageCategories;
        home.CategoryButtonTapped(label(home, "13"));
        assertSame(shown, home.pageCategories);
    }

    private static View label(MainActivityNewDesign home, String categoryId) {
        Post post = new Post(home);
        post.categoryId = categoryId;
        TextView label = new TextView(home);
        label.setTag(post);
        return label;
    }
}
