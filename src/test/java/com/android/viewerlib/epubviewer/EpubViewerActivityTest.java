/*
 * Drives EpubViewerActivity, its contents and bookmarks screens, and DownloadServiceActivity under
 * Robolectric, against the server that ServerTest provides. The helpers reach the reader's views
 * by position: the first child of the content root is the button bar and the second is the
 * WebView. The last HTML passed to loadDataWithBaseURL stands for the page on screen. Screens the
 * reader starts for a result are built from the intent it queued, and their result is then handed
 * back to the reader. requests() reads a counter kept in a system property, and tests compare it
 * before and after an opening to count book downloads.
 */
package com.android.viewerlib.epubviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import com.android.viewerlib.R;
import com.android.viewerlib.ViewerConfig;
import com.android.viewerlib.download.DownloadPaths;
import com.android.viewerlib.serviceManager.DownloadServiceActivity;
import com.android.viewerlib.utility.DatabaseManager;
import com.ralvotor.whitelabel.ServerTest;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The reader opens an issue's book as the e-paper does, pages, and keeps bookmarks; My Downloads lists and deletes it. */
// The reader downloads through HttpsURLConnection, which trusts the server through the JDK's trust store.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class EpubViewerActivityTest extends ServerTest {

    @Before
    public void configureViewer() {
        // What Helper.configureViewer does when the e-paper is on; each test has a fresh app.
        DatabaseManager.instance = null;
        ViewerConfig.init(RuntimeEnvironment.getApplication());
        ViewerConfig.getInstance().setBookmarkEnabled(true);
        ViewerConfig.getInstance().setShareEnabled(true);
    }

    private static int requests() {
        // Integer.getInteger returns the default 0 when the property is unset or is not a number.
        return Integer.getInteger("replacement.book.requests", 0);
    }

    private static EpubViewerActivity start(int id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpubViewerActivity.class)
                .putExtra("id", id).putExtra("title", title).putExtra("type", "newspaper")
                .putExtra("url", "https://feed-api.example/v1/content/epub/volume_id/" + id);
        // setup() runs the reader through create, start and resume, but the book may arrive later,
        // so callers that need a page use open.
        return Robolectric.buildActivity(EpubViewerActivity.class, intent).setup().get();
    }

    private static EpubViewerActivity open(int id, String title) {
        EpubViewerActivity reader = start(id, title);
        // shown() is null until the WebView has received its first loadDataWithBaseURL, so this
        // waits for the first chapter.
        waitFor(() -> shown(reader) != null);
        return reader;
    }

    private static ListView downloadsList() {
        DownloadServiceActivity downloads = Robolectric.buildActivity(DownloadServiceActivity.class).setup().get();
        // Assumes the downloads screen puts its ListView directly as the first child of the
        // content frame.
        return (ListView) ((ViewGroup) downloads.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ViewGroup root(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String shown(EpubViewerActivity reader) {
        // Only content loaded through loadDataWithBaseURL is seen here; a page loaded by URL would
        // read as nothing.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) root(reader).getChildAt(1)).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    private static void tap(EpubViewerActivity reader, String button) {
        ViewGroup bar = (ViewGroup) root(reader).getChildAt(0);
        // Each bar child is cast to Button. A match must be visible and must have a click
        // listener, since performClick returns true only when one ran. A label that is absent taps
        // nothing and does not fail.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (((Button) bar.getChildAt(i)).getText().toString().equals(button)) assertTrue(bar.getChildAt(i).isShown() && bar.getChildAt(i).performClick());
    }

    private static boolean offers(EpubViewerActivity reader, String button) {
        ViewGroup bar = (ViewGroup) root(reader).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (((Button) bar.getChildAt(i)).getText().toString().equals(button)) return bar.getChildAt(i).isShown();
        return false;
    }

    private static void swipe(EpubViewerActivity reader, float fromX, float toX) {
        WebView web = (WebView) root(reader).getChildAt(1);
        // A down and an up 50 ms apart at the same height; moving from 400 to 100 goes to the next
        // chapter in these tests, and from 100 to 400 goes back.
        long t = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /** Starts the screen the reader started for a result, and hands the reader what it returns. */
    private static <T extends Activity> T screen(EpubViewerActivity reader, Class<T> type) {
        // Peeking leaves the intent queued, because returnTo later takes the same intent off the
        // queue; call this before returnTo.
        Intent started = shadowOf(reader).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static void returnTo(EpubViewerActivity reader, Activity screen) {
        // Feeds the screen's result code and data into the reader's onActivityResult, paired with
        // the intent the reader started.
        shadowOf(reader).receiveResult(shadowOf(reader).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void openingAnIssueDownloadsItsBookOnceAndShowsTheFirstChapter() {
        int before = requests();
        EpubViewerActivity reader = open(5001, "Morning Edition");
        assertTrue(shown(reader).contains("Monsoon reaches the coast"));
        // The first opening makes exactly one book request.
        assertEquals(before + 1, requests());
        swipe(reader, 400, 100);
        assertTrue(shown(reader).contains("New metro line"));
    }

    @Test
    public void aSecondOpeningReadsTheCachedBookWithoutARequest() {
        // Finishing after the first opening leaves the book downloaded, so the second opening
        // should count no new request.
        open(5001, "Morning Edition").finish();
        int before = requests();
        EpubViewerActivity again = open(5001, "Morning Edition");
        assertTrue(shown(again).contains("Monsoon reaches the coast"));
        assertEquals(before, requests());
    }

    @Test
    public void theChapterListOpensTheChapterPicked() {
        EpubViewerActivity reader = open(5001, "Morning Edition");
        tap(reader, "Contents");
        EpubChapterListActivity contents = screen(reader, EpubChapterListActivity.class);
        ListView toc = (ListView) ((ViewGroup) contents.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Sports", toc.getAdapter().getItem(2));
        // Position 2, Sports, is the entry picked; the view is null because only the position
        // matters to the list's click handling.
        toc.performItemClick(null, 2, 2);
        returnTo(reader, contents);
        assertTrue(shown(reader).contains("Home side wins"));
    }

    @Test
    public void aBookmarkIsListedOpensItsPlaceAndItsDeletionIsKept() {
        EpubViewerActivity reader = open(5001, "Morning Edition");
        // Swiping to the second chapter, bookmarking it, then swiping back means the bookmark must
        // later move the reader forward again.
        swipe(reader, 400, 100);
        tap(reader, "Bookmark");
        swipe(reader, 100, 400);
        assertTrue(shown(reader).contains("Monsoon reaches the coast"));

        tap(reader, "Bookmarks");
        EpubBookMarkDisplayActivity marks = screen(reader, EpubBookMarkDisplayActivity.class);
        ListView list = (ListView) ((ViewGroup) marks.findViewById(android.R.id.content)).getChildAt(0);
        // The bookmark is listed under the name of the chapter it marks.
        assertEquals("City", list.getAdapter().getItem(0).toString());
        list.performItemClick(null, 0, 0);
        returnTo(reader, marks);
        assertTrue(shown(reader).contains("New metro line"));

        tap(reader, "Bookmarks");
        marks = screen(reader, EpubBookMarkDisplayActivity.class);
        ListView shown = (ListView) ((ViewGroup) marks.findViewById(android.R.id.content)).getChildAt(0);
        // The long-click listener is called directly, and the delete is confirmed with the
        // dialog's negative button.
        shown.getOnItemLongClickListener().onItemLongClick(shown, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The row may be removed after the click returns, so this waits for the list to empty.
        waitFor(() -> shown.getAdapter().getCount() == 0);
        marks.onBackPressed();
        returnTo(reader, marks);
        reader.finish();

        // Reopening the same book checks that the deletion was stored and not only dropped from
        // the list on screen.
        EpubViewerActivity again = open(5001, "Morning Edition");
        tap(again, "Bookmarks");
        marks = screen(again, EpubBookMarkDisplayActivity.class);
        assertEquals(0, ((ListView) ((ViewGroup) marks.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void withBookmarksSwitchedOffTheReaderOffersNoBookmarkButtonButStillShares() {
        // Switched off before the reader is built, so the reader's bar is made with this setting.
        ViewerConfig.getInstance().setBookmarkEnabled(false);
        EpubViewerActivity reader = open(5001, "Morning Edition");
        assertFalse(offers(reader, "Bookmark"));
        assertFalse(offers(reader, "Bookmarks"));
        assertTrue(offers(reader, "Share"));
    }

    @Test
    public void myDownloadsListsTheDownloadedIssueOpensItAndDeletesIt() {
        // Opening and finishing the magazine downloads it, giving My Downloads exactly one row.
        open(5002, "Weekly Magazine").finish();
        ListView list = downloadsList();
        DownloadServiceActivity downloads = (DownloadServiceActivity) list.getContext();
        assertEquals(1, list.getChildCount());
        android.widget.TextView name = list.getChildAt(0).findViewById(R.id.tv_item_name);
        assertEquals("Weekly Magazine", name.getText().toString());

        list.getChildAt(0).findViewById(R.id.cv).performClick();
        // Tapping the row's card starts the reader for that volume id.
        Intent opened = shadowOf(downloads).getNextStartedActivity();
        assertEquals(EpubViewerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5002, opened.getIntExtra("id", 0));

        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // Deleting removes both the row and the volume's folder at its download path.
        assertFalse(new File(DownloadPaths.getVolumePath(downloads, "5002")).exists());
    }

    @Test
    public void aBookTheServerLacksIsReportedAndNotListedAsDownloaded() {
        int before = requests();
        // start rather than open, because no page ever loads; the toast is the only sign the
        // opening ended.
        start(9999, "Missing Edition");
        waitFor(() -> "Unable to open the book".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The missing book still costs one request.
        assertEquals(before + 1, requests());
        // A failed download leaves no entry behind in My Downloads.
        assertEquals(0, downloadsList().getAdapter().getCount());
    }
}
