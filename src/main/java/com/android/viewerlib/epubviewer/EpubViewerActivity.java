/*
 * Shows a book chapter by chapter in a WebView, under a button bar for contents, bookmarks, adding
 * a bookmark and sharing. onCreate builds the screen, loads the saved bookmarks and starts
 * loadBook on a background thread. loadBook fills chapters and toc, then shows chapter 0 on the UI
 * thread. The contents and bookmark screens are started for a result, and onActivityResult turns
 * their string positions into a showChapter call when a position came back. Swipes reach
 * TouchHandler, which calls showChapter with currentChapter plus or minus one.
 */
package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.webkit.WebView;

import java.util.ArrayList;

import com.android.viewerlib.ViewerConfig;
import com.android.viewerlib.common.FileUtils;

/**
 * Reads a book kept as an SQLite file: one row of Epub_html per chapter (column "html") and one
 * row of Epub_toc per contents entry (column "title"). Extras: "id" (int), "title", "type", "url"
 * (where the book is downloaded from) and "publication_name".
 */
public class EpubViewerActivity extends Activity {
    /**
     * Request codes let onActivityResult tell the contents screen's result from the bookmark
     * screen's.
     */
    static final int REQUEST_TOC = 1;
    static final int REQUEST_BOOKMARKS = 2;

    /**
     * Static, so each new reader's onCreate overwrites it; the share event key reads it.
     */
    public static String publicationName;
    Context context;
    EpubBook epubObject;
    TouchHandler touchHandler;
    String errorMessage;
    /**
     * Index into chapters of the chapter on screen; showChapter sets it, and addBookmark and
     * TouchHandler read it.
     */
    int currentChapter;

    private WebView webView;
    private ArrayList<String> chapters = new ArrayList<>();
    private ArrayList<String> toc = new ArrayList<>();
    private ArrayList<EpubBookmark> bookmarks;
    private BookmarkStore bookmarkStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        // A missing "id" extra gives 0, which then keys the bookmark store.
        epubObject = new EpubBook(intent.getIntExtra("id", 0), intent.getStringExtra("title"),
                intent.getStringExtra("type"), intent.getStringExtra("url"));
        publicationName = intent.getStringExtra("publication_name");
        touchHandler = new TouchHandler(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button contents = addButton(bar, "Contents");
        Button bookmarksButton = addButton(bar, "Bookmarks");
        Button bookmark = addButton(bar, "Bookmark");
        Button share = addButton(bar, "Share");
        // the app's switches (Helper.configureViewer) for the features these buttons offer
        if (!ViewerConfig.getInstance().bookmarkEnabled) {
            bookmarksButton.setVisibility(View.GONE);
            bookmark.setVisibility(View.GONE);
        }
        if (!ViewerConfig.getInstance().shareEnabled)
            share.setVisibility(View.GONE);
        webView = new WebView(this);
        root.addView(bar);
        // Height 0 with weight 1 lets the WebView fill all the space the button bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        webView.setOnLongClickListener(new LongClickBlocker(this));
        webView.setOnTouchListener(new SwipeTouchListener(this));
        share.setOnClickListener(new ShareClickListener(this));
        contents.setOnClickListener(v -> startActivityForResult(
                new Intent(this, EpubChapterListActivity.class).putExtra("toc", toc), REQUEST_TOC));
        bookmarksButton.setOnClickListener(v -> startActivityForResult(
                new Intent(this, EpubBookMarkDisplayActivity.class).putExtra("bkmrklist", bookmarks), REQUEST_BOOKMARKS));
        bookmark.setOnClickListener(v -> addBookmark());

        bookmarkStore = new BookmarkStore(this, epubObject.getId());
        bookmarks = bookmarkStore.readBookmarks();
        // A book with no saved bookmarks starts with an empty list, so addBookmark can always
        // append.
        if (bookmarks == null)
            bookmarks = new ArrayList<>();

        new Thread(this::loadBook).start();
    }

    private Button addButton(LinearLayout bar, String text) {
        Button button = new Button(this);
        button.setText(text);
        bar.addView(button);
        return button;
    }

    // Runs off the main thread: the book may have to be downloaded first.
    private void loadBook() {
        String path = new EpubDataProvider(this, epubObject.getId(), true).getEpubPath();
        if (path != null) {
            EpubDatabaseHelper helper = new EpubDatabaseHelper(this, path, null, 1);
            Cursor html = helper.queryEpubHtml();
            // Chapter order is the cursor's row order, and a contents entry's position is used as
            // its chapter index.
            while (html.moveToNext())
                chapters.add(html.getString(html.getColumnIndex("html")));
            html.close();
            Cursor tocCursor = helper.queryEpubToc();
            while (tocCursor.moveToNext())
                toc.add(tocCursor.getString(tocCursor.getColumnIndex("title")));
            tocCursor.close();
            helper.close();
        }
        // The WebView and Toast must be touched on the UI thread, so the result is handed back
        // there.
        runOnUiThread(() -> {
            if (path == null)
                Toast.makeText(this, errorMessage != null ? errorMessage : "Unable to open the book", Toast.LENGTH_SHORT).show();
            else
                showChapter(0);
        });
    }

    void showChapter(int index) {
        // Out-of-range indexes are ignored, so swiping past either end, or choosing before the
        // book loads, does nothing.
        if (index < 0 || index >= chapters.size())
            return;
        currentChapter = index;
        webView.loadDataWithBaseURL(null, chapters.get(index), "text/html", "UTF-8", null);
    }

    private void addBookmark() {
        // The label is the contents entry at the same position, or else the 1-based chapter
        // number: chapter index 4 with three contents entries gives "5".
        String title = currentChapter < toc.size() ? toc.get(currentChapter) : "" + (currentChapter + 1);
        bookmarks.add(new EpubBookmark(currentChapter, title));
        // Every addition is written to the store at once.
        bookmarkStore.writeBookmarks(bookmarks);
        Toast.makeText(this, "Bookmarked", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pressing back on the contents screen gives no RESULT_OK, so nothing changes.
        if (resultCode != RESULT_OK || data == null)
            return;
        if (requestCode == REQUEST_TOC) {
            showChapter(Integer.parseInt(data.getStringExtra("Clicked Topic")));
        } else if (requestCode == REQUEST_BOOKMARKS) {
            // Only a changed list replaces and saves the bookmarks, so a clicked position always
            // indexes the list the bookmark screen showed. For example, with A, B, C, removing A
            // and tapping C returns position 1, which finds C in the returned list.
            if (data.getBooleanExtra("Changed Flag", false)) {
                bookmarks = (ArrayList<EpubBookmark>) data.getSerializableExtra("bkmrklist");
                bookmarkStore.writeBookmarks(bookmarks);
            }
            String clicked = data.getStringExtra("Clicked Bookmark");
            if (clicked != null)
                showChapter(bookmarks.get(Integer.parseInt(clicked)).chapter);
        }
    }

    static class LongClickBlocker implements View.OnLongClickListener {
        final EpubViewerActivity activity;

        LongClickBlocker(EpubViewerActivity activity) {
            this.activity = activity;
        }

        /**
         * Consumes every long press without action, which blocks default long-press handling.
         */
        @Override
        public boolean onLongClick(View v) {

            return true;
        }
    }

    static class SwipeTouchListener implements View.OnTouchListener {
        final EpubViewerActivity activity;

        SwipeTouchListener(EpubViewerActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            activity.touchHandler.handleTouch(event);
            // Returning false leaves the event to the WebView, so scrolling still works while
            // swipes are watched.
            return false;
        }
    }

    static class ShareClickListener implements View.OnClickListener {
        final EpubViewerActivity activity;

        ShareClickListener(EpubViewerActivity activity) {
            this.activity = activity;
        }

        /**
         * Shares a plain-text message with the store link through the system chooser.
         */
        @Override
        public void onClick(View v) {
            /* Sharing Thro' Intent */

            String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            // The message names the book's type and title, followed by the store link for this
            // package.
            String title = "Reading " + activity.epubObject.getType() + " '" + activity.epubObject.getTitle() + "' on pagereader android application \n" + link;
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, "Check this " + activity.epubObject.getType() + " on pagereader.example");
            share.putExtra(Intent.EXTRA_TEXT, title);
            share.setType("text/plain");
            activity.startActivity(Intent.createChooser(share, "Share to ..."));

            // The event key embeds publication name and book id, so each book is counted apart.
            String share_key = "Share : " + EpubViewerActivity.publicationName + " : " + activity.epubObject.getId();
            FileUtils.trackEvent(activity.context, share_key, "clicked", "PdfViewerActivity", 0);
        }
    }
}
