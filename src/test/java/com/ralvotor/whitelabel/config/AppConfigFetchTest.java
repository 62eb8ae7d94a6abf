/*
 * Exercises AppConfig.fetchConfig against the replacement server and reads the callback's answer
 * through a helper that waits for it. The tests cover four cases: a full meta filling the design
 * and settings models, an edition the server refuses with an error, the server going down after
 * one good fetch, and an answer with no status handed straight to the request's listener. The last
 * case skips the server's answer entirely by finding the queued request and delivering to it by
 * reflection.
 */
package com.ralvotor.whitelabel.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonRequest;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.config.model.AppDesign;
import com.ralvotor.whitelabel.config.model.SectionItem;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestManager;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.ReplacementServer;

/** AppConfig.fetchConfig against the replacement server, through ApiClient, RequestManager and the pinning trust manager. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigFetchTest extends ServerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Boolean fetch(AppConfig config) {
        // A one-slot array lets the lambda store the answer. Null means no answer yet, so a false
        // answer still ends the wait.
        Boolean[] result = new Boolean[1];
        config.fetchConfig(ok -> result[0] = ok);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void fetchFillsTheModelsFromTheServedMeta() {
        AppConfig config = AppConfig.getInstance(context);
        assertTrue(fetch(config));
        assertEquals("feed-101", config.feedKey);
        assertEquals("epaper-101", config.settings.epaperConfig.getCategoryId());
        assertEquals(2, config.settings.modules.languageConfig.languages.length());
        assertEquals(4, config.settings.adConfig.adCount);

        List<String> sections = new ArrayList<>();
        for (SectionItem item : config.design.home.sectionItems)
            sections.add(item.sectionType + ":" + (item.content == null ? null : item.content.getClass().getSimpleName()));
        assertEquals(Arrays.asList("category_detail:CategoryItem", "category_detail:CategoryItem", "nativead:NativeAdCard",
                "category_detail:CategoryItem", "category_detail:CategoryItem", "weather:WeatherCard", "bannerAd:BannerAdSection",
                "horoscope:HoroscopeSection", "customdouble:CustomDoubleSection", "custom_misc:CustomMiscSection",
                "web_link:WebpageCard", "cricket:CricketSection", "EpaperCategories_Collection:EpaperCategories",
                "custom_cat:CustomCatSection", "epaper:EpaperSection", "livetv:LiveTvSection"), sections);
        // The fourth section, a category_detail that follows the native ad, carries its own design
        // config of type carousel.
        assertEquals("carousel", config.design.home.sectionItems.get(3).designConfig.type);
        // Each card once, in the order of the sections; popularPost is left out without premium.
        List<String> cards = new ArrayList<>();
        for (CategoryItem card : config.design.home.categoryItems) cards.add(card.sectionType);
        assertEquals(Arrays.asList("category_detail", "category_detail", "nativead", "category_detail", "category_detail",
                "weather", "bannerAd", "horoscope", "customdouble", "custom_misc", "web_link", "cricket",
                "EpaperCategories_Collection", "custom_cat", "epaper", "livetv"), cards);

        List<String> toolbar = new ArrayList<>();
        // Each toolbar item is recorded as type and view id, so the list fixes both the order and
        // the ids, with category last at 21.
        for (ToolbarItem item : config.design.toolbar.items) toolbar.add(item.getType() + ":" + item.getViewId());
        assertEquals(Arrays.asList("search:1", "choose_language:2", "livetv:3", "epaper:4", "popularPost:5", "weather:6",
                "horoscope:7", "notification_hub:8", "favourite:9", "setting:10", "category:21"), toolbar);
        // itemsByKey finds the item by its type, and the category it points to is named Sports.
        assertEquals("Sports", config.design.toolbar.itemsByKey.get("category").getCategory().name);
    }

    @Test
    public void closedEditionFillsTheServersError() {
        AppConfig config = AppConfig.getInstance(context);
        // Choosing the edition closed makes the fetch ask for that edition's meta, which the
        // server answers with an error.
        Helper.putStringPref(context, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", "closed");
        assertFalse(fetch(config));
        assertEquals("This edition is no longer published", config.errorMessage);
        // Both the message and the numeric code are taken from the server's answer into the
        // config.
        assertEquals(410, config.errorCode);
    }

    @Test
    public void unreachableServerReportsFalseAndKeepsTheConfig() {
        AppConfig config = AppConfig.getInstance(context);
        // A first good fetch gives the test a config that must survive the failed fetch.
        assertTrue(fetch(config));
        AppDesign design = config.design;
        // The DOWN property makes the replacement server stop answering. The finally clears it so
        // later tests reach the server again.
        System.setProperty(ReplacementServer.DOWN, "true");
        try {
            assertFalse(fetch(config));
        } finally {
            System.clearProperty(ReplacementServer.DOWN);
        }
        // assertSame checks that the design object was not replaced at all, not merely rebuilt as
        // an equal copy.
        assertSame(design, config.design);
        assertEquals("feed-101", config.feedKey);
    }

    @Test
    public void answerWithoutStatusReportsFalse() throws Exception {
        AppConfig config = AppConfig.getInstance(context);
        Boolean[] result = new Boolean[1];
        config.fetchConfig(ok -> result[0] = ok);
        // the app's own listener gets an answer without "status" before the server's arrives
        Request<?>[] request = new Request<?>[1];
        // cancelAll visits each queued request, but the filter returns false so none is cancelled.
        // The slot is left holding the last request visited, which is the config fetch just
        // queued.
        RequestManager.getInstance(context).getRequestQueue().cancelAll(r -> {
            request[0] = r;
            return false;
        });
        // deliverResponse is protected in JsonRequest, so reflection calls it to hand the
        // request's listener an empty object directly.
        Method deliver = JsonRequest.class.getDeclaredMethod("deliverResponse", Object.class);
        deliver.setAccessible(true);
        deliver.invoke(request[0], new JSONObject());
        // No wait comes before this check, so the false answer must have been given during the
        // delivery call itself.
        assertEquals(Boolean.FALSE, result[0]);
    }
}
