/*
 * Covers two flows. First, CustomCategoryActivity pages through a custom category's subcategories
 * in a ViewPager, and each page's feed must hold only its own subcategory's posts. Second,
 * openWebPage on the home screen routes a link on one host to WebViewActivity with url and header
 * extras, and a link on another host to an implicit ACTION_VIEW intent. WebViewActivity is then
 * built directly and must title its action bar with the header and load the url.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.starsamachar.R;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomCategoryAndWebTest extends MetaTest {

    @Test
    public void aCustomCategoryPagesThroughItsSubcategories() {
        ArrayList<CategoryItem> subs = new ArrayList<>();
        subs.add(new CategoryItem("2", "World", "news", "", null, ""));
        subs.add(new CategoryItem("3", "Sports", "news", "", null, ""));
        // The custom category carries both subcategories. The activity reads it from the
        // custom_cat_object extra, so it shows two pages whose titles follow list order, making
        // index 1 Sports.
        CategoryItem custom = new CategoryItem("9", "Around", "news", "", subs, "");
        Intent intent = new Intent().putExtra("custom_cat_object", custom);
        CustomCategoryActivity activity = Robolectric.buildActivity(CustomCategoryActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Sports", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        // Setting item 1 makes the pager create that page. The next line takes the pager's last
        // child, which assumes the newly added page is appended after the first one.
        waitFor(() -> pager.getChildCount() > 1);
        RecyclerView page = (RecyclerView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.itemsRecyclerView);
        // The page's adapter and its first section fill asynchronously. Every post in that section
        // must then carry categoryId 3, the Sports subcategory's id.
        waitFor(() -> page.getAdapter() != null && ((BaseFeedAdapter) page.getAdapter()).sections.get(0).size() > 0);
        for (Post post : ((BaseFeedAdapter) page.getAdapter()).sections.get(0)) {
            assertEquals("3", post.categoryId);
        }
    }

    @Test
    public void aWebTypeCategoryOpensItsLinkInTheWebViewAndOtherHostsInTheBrowser() {
        MainActivityNewDesign home = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        // A webpage-type category whose link is on this host is expected to open inside the app.
        home.openWebPage(new CategoryItem("6", "Our Website", "webpage", "", null, "https://www.publisher.example/about"));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.publisher.example/about", started.getStringExtra("url"));
        assertEquals("Our Website", started.getStringExtra("header"));

        // A link on a different host must leave the app: an implicit intent with no component,
        // handled by whatever browser answers ACTION_VIEW.
        home.openWebPage(new CategoryItem("8", "Partner", "webpage", "", null, "https://partner.example/"));
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getComponent() == null);

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "https://www.publisher.example/about").putExtra("header", "Our Website")).setup().get();
        assertEquals("Our Website", page.getSupportActionBar().getTitle().toString());
        // The WebView shadow records the last URL passed to it, which shows the activity loaded
        // the url extra.
        assertEquals("https://www.publisher.example/about", shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
