/*
 * Checks that the popular-headlines widget lists the most viewed posts first by comparing its rows
 * with posts.json in the server.data directory. It starts the app through AdsTest, creates the
 * widget with Robolectric's ShadowAppWidgetManager and polls until rows appear.
 */
package com.ralvotor.whitelabel.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.other.ads.AdsTest;
import com.ralvotor.whitelabel.starsamachar.R;
import com.ralvotor.whitelabel.widget.JsonParser.SimpleWidgetProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends ServerTest {
    @Test
    public void widgetShowsPopularHeadlinesMostViewedFirst() throws Exception {
        AdsTest.startApp();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(SimpleWidgetProvider.class, R.layout.widget_popular);
        // Rows arrive after the widget is created, so the test waits until the list has at least
        // one child before reading it.
        waitFor(() -> ((ViewGroup) widgets.getViewFor(id).findViewById(R.id.widget_list)).getChildCount() > 0);
        ViewGroup list = widgets.getViewFor(id).findViewById(R.id.widget_list);

        JSONArray posts = new JSONObject(new String(Files.readAllBytes(new File(System.getProperty("server.data"), "posts.json").toPath()))).getJSONArray("posts");
        List<JSONObject> byViews = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) byViews.add(posts.getJSONObject(i));
        // Sorts by views, highest first; a post without views counts as 0 through optLong. For
        // example, views 10, 40 and 25 give 40, 25, 10.
        byViews.sort((a, b) -> Long.compare(b.optLong("views"), a.optLong("views")));
        // The widget shows at most five rows, so 8 posts must give 5 rows and 3 posts must give 3.
        assertEquals(Math.min(5, byViews.size()), list.getChildCount());
        assertEquals(byViews.get(0).getString("title"), ((TextView) list.getChildAt(0).findViewById(R.id.widget_headline)).getText().toString());
    }
}
