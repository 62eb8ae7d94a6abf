/*
 * Tests the e-paper flow under Robolectric against ServerTest's server. It covers the home card,
 * which opens either the subscription screen or the e-paper home depending on a stored flag. It
 * also covers the subscription screen's toggles saved to Realm, HomeActivity's title list, and
 * TitleDescriptionActivity's issues, share text and reader start. Before each test the app
 * configuration is fetched and Realm is emptied, so no subscriptions carry over between tests.
 * Rows are found by their text after the list is forced to lay out at 1080 by 5000 pixels, so rows
 * beyond a phone screen are bound too.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.viewerlib.epubviewer.EpubViewerActivity;
import com.android.viewerlib.serviceManager.DownloadServiceActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.epaper.EpaperView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribeEpaperCollection;
import com.ralvotor.whitelabel.kotlinFiles.epaper.SubscribedEpaper;
import com.ralvotor.whitelabel.starsamachar.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.ReplacementServer;

/** Issue 13: subscribing to e-paper titles, the e-paper home, a title's issues and reading one. */
@RunWith(RobolectricTestRunner.class)
public class EpaperTest extends ServerTest {

    @Before
    public void loadMeta() {
        // The one-slot array lets the callback set a value the lambda can reach; it stays null
        // until the callback runs, whether the fetch succeeded or not.
        Boolean[] loaded = new Boolean[1];
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).fetchConfig(ok -> loaded[0] = ok);
        waitFor(() -> loaded[0] != null);
        // Realm deletes need a transaction, hence executeTransaction.
        Realm.getDefaultInstance().executeTransaction(Realm::deleteAll);
    }

    @Test
    public void epaperCardOpensSubscriptionScreenUntilSubscribed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View card = LayoutInflater.from(host).inflate(R.layout.frag_epaper_collection, null);
        // A category of type epaper bound to the inflated card gives the card its click behaviour.
        new EpaperView(host).bind(card, new CategoryItem("2", "E-Paper", "epaper", "", new ArrayList<CategoryItem>(), ""));
        card.performClick();
        assertEquals(SubscribeEpaperCollection.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The subscribed flag lives in SubscribeEpaperCollection's preferences; once it is true,
        // the same card opens the e-paper home instead.
        Helper.putBooleanPref(host, SubscribeEpaperCollection.class.getName(), "SUBSRIBED_FOR_EPAPPER", true);
        card.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneStoresTheSelectedTitlesAndOpensTheHomeWithThem() {
        SubscribeEpaperCollection screen = Robolectric.buildActivity(SubscribeEpaperCollection.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.subscribeRV);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A row's label flips between + and - with each tap, so tapping "- Mumbai" only works
        // after the first tap took effect.
        tap(list, "+ Mumbai");
        tap(list, "- Mumbai");
        tap(list, "+ Pune");
        tap(list, "+ Nagpur");
        screen.findViewById(R.id.doneTV).performClick();

        List<String> stored = new ArrayList<>();
        // Only titles still marked subscribed are read, each as its id and name: Mumbai was
        // toggled off, leaving 102 and 103.
        for (SubscribedEpaper title : Realm.getDefaultInstance().where(SubscribedEpaper.class).equalTo("isSubscribed", true).findAll())
            stored.add(title.getId() + " " + title.getName());
        assertEquals("[102 Pune, 103 Nagpur]", stored.toString());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The home started by Done lists exactly the stored titles, in the same order.
        assertEquals("[Pune, Nagpur]", texts(home.findViewById(R.id.titlesRV)).toString());
    }

    @Test
    public void doneWithNoneSelectedShowsItsMessage() {
        SubscribeEpaperCollection screen = Robolectric.buildActivity(SubscribeEpaperCollection.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.subscribeRV);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        tap(list, "+ Pune");
        tap(list, "- Pune");
        screen.findViewById(R.id.doneTV).performClick();
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("Please subscribe to atleast one title"));
        // With every toggle undone, Done shows its message, starts nothing and stores no row at
        // all.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, Realm.getDefaultInstance().where(SubscribedEpaper.class).findAll().size());
    }

    @Test
    public void homeOpensTitleDescriptionWithItsIssues() {
        // With epaperConfig cleared and Realm empty, the home lists the server's six titles in
        // this order.
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).settings.epaperConfig = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView titles = home.findViewById(R.id.titlesRV);
        waitFor(() -> titles.getAdapter().getItemCount() > 0);
        assertEquals("[Mumbai, Pune, Nagpur, Konkan, Star Weekly, Star Kids]", texts(titles).toString());
        tap(titles, "Star Weekly");

        Intent next = shadowOf(home).getNextStartedActivity();
        // The tapped title travels to the description screen as the serializable extra
        // title_object.
        assertEquals("201", ((Article) next.getSerializableExtra("title_object")).getId());
        TitleDescriptionActivity description = Robolectric.buildActivity(TitleDescriptionActivity.class, next).setup().get();
        RecyclerView issues = description.findViewById(R.id.volumesRV);
        waitFor(() -> issues.getAdapter().getItemCount() > 0);
        // The description text arrives separately from the issue list, so each gets its own wait.
        waitFor(() -> ((TextView) description.findViewById(R.id.descriptionTV)).length() > 0);
        // Each issue row yields its title and then its date.
        assertEquals("[Star Weekly, June 2024, Star Weekly, May 2024]", texts(issues).toString());
        assertEquals("Stories, travel and the week's people.", ((TextView) description.findViewById(R.id.descriptionTV)).getText().toString());

        shadowOf(home).clickMenuItem(R.id.myDownloads);
        assertEquals(DownloadServiceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anIssueOpensInTheReader() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TitleDescriptionActivity.class)
                .putExtra("title_object", new Article("101", "Mumbai"));
        TitleDescriptionActivity description = Robolectric.buildActivity(TitleDescriptionActivity.class, intent).setup().get();
        RecyclerView issues = description.findViewById(R.id.volumesRV);
        waitFor(() -> issues.getAdapter().getItemCount() > 0);
        tap(issues, "Mumbai, 12 June 2024");
        Intent[] reader = new Intent[1];
        // The reader is started after the tap returns, so this polls; the array lets the lambda
        // keep the intent it took off the queue.
        waitFor(() -> (reader[0] = shadowOf(description).getNextStartedActivity()) != null);
        assertEquals(EpubViewerActivity.class.getName(), reader[0].getComponent().getClassName());
        assertEquals(5001, reader[0].getIntExtra("id", 0));
        // The reader's url is the epub content address with the volume id appended.
        assertEquals("https://feed-api.example/v1/content/epub/volume_id/5001", reader[0].getStringExtra("url"));
        assertEquals("Mumbai", reader[0].getStringExtra("publication_name"));
    }

    @Test
    public void shareTellsTheTitlesAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TitleDescriptionActivity.class)
                .putExtra("title_object", new Article("201", "Star Weekly"));
        TitleDescriptionActivity description = Robolectric.buildActivity(TitleDescriptionActivity.class, intent).setup().get();
        description.findViewById(R.id.shareTV).performClick();
        // The share is sent through a chooser, which carries the actual share intent in
        // EXTRA_INTENT.
        Intent share = shadowOf(description).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Only the start and end of the text are checked; the part between them is left open.
        assertTrue(text, text.startsWith("Read Star Weekly edition of ") && text.endsWith(" on https://www.publisher.example/t/201 "));
    }

    @Test
    public void subscriptionScreenShowsNoFileViewWhenServerIsDown() {
        // Cleared in finally so the server is up again for the tests that follow.
        System.setProperty(ReplacementServer.DOWN, "true");
        try {
            SubscribeEpaperCollection screen = Robolectric.buildActivity(SubscribeEpaperCollection.class).setup().get();
            waitFor(() -> screen.findViewById(R.id.RL_no_file).getVisibility() == View.VISIBLE);
        } finally {
            System.clearProperty(ReplacementServer.DOWN);
        }
    }

    /** Lays the list out in full and taps the row showing this text. */
    private static void tap(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                // The row itself is clicked when it is a TextView or has its own listener;
                // otherwise its first child is assumed to hold the click.
                View target = row instanceof TextView || row.hasOnClickListeners() ? row : ((ViewGroup) row).getChildAt(0);
                target.performClick();
                return;
            }
        }
        // The failure lists every text found, to show which rows were there.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static void layout(View view) {
        // Exact specs of 1080 by 5000 make the RecyclerView bind enough rows for every title and
        // issue used here; layout then places them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A RecyclerView is laid out before its children are read, because rows exist only once
        // bound. Unlike AppStartTest's helper, this collects hidden TextViews too.
        if (view instanceof RecyclerView) layout(view);
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
