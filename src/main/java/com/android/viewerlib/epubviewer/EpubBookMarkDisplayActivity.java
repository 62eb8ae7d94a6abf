/*
 * Shows the bookmark list the caller passed and sends it back whenever the screen closes, with the
 * tapped position when the screen closes by a tap. The long-click and dialog listeners hold the
 * activity, and they read and change its bookmarkList and bookmarksChanged directly. The adapter
 * is built on that same list, so a removal and a notifyDataSetChanged call are enough to update
 * the rows. Every exit sends back the current list and flag, so the caller can replace its own
 * copy.
 */
package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.viewerlib.R;
import com.android.viewerlib.common.FileUtils;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

/**
 * The book's bookmarks (extra "bkmrklist"). A tap opens one, a long press removes one; on back the
 * list goes back to the caller with "Changed Flag".
 */
public class EpubBookMarkDisplayActivity extends Activity {
    static String TAG = "com.android.viewerlib.epubviewer.EpubBookMarkDisplayActivity";
    Context context;
    ArrayList<EpubBookmark> bookmarkList;
    /**
     * Set only when a bookmark is removed; both the tap result and the back result carry it.
     */
    boolean bookmarksChanged;

    static class BookmarkAdapter extends ArrayAdapter<EpubBookmark> {
        BookmarkAdapter(Context context, ArrayList<EpubBookmark> bookmarks) {
            super(context, android.R.layout.simple_list_item_1, bookmarks);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The cast is unchecked; a missing extra gives null, which is replaced below so the
        // adapter and later removals always have a list.
        bookmarkList = (ArrayList<EpubBookmark>) getIntent().getSerializableExtra("bkmrklist");
        if (bookmarkList == null)
            bookmarkList = new ArrayList<>();
        ListView list = new ListView(this);
        // The adapter wraps bookmarkList itself, not a copy, which is what lets
        // RemoveBookmarkListener change the list and then only notify.
        BookmarkAdapter adapter = new BookmarkAdapter(this, bookmarkList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new BookmarkClickListener(this));
        // The long-click listener gets the adapter so that a removal made in its dialog can
        // refresh the rows.
        list.setOnItemLongClickListener(new BookmarkLongClickListener(this, adapter));
        setContentView(list);
    }

    @Override
    public void onBackPressed() {
        Intent iv = new Intent();
        iv.putExtra("bkmrklist", bookmarkList);
        iv.putExtra("Changed Flag", bookmarksChanged);
        // setResult must run before super.onBackPressed finishes the activity, or the caller would
        // not get this result.
        setResult(RESULT_OK, iv);
        super.onBackPressed();
    }

    static class BookmarkClickListener implements AdapterView.OnItemClickListener {
        final EpubBookMarkDisplayActivity activity;

        BookmarkClickListener(EpubBookMarkDisplayActivity activity) {
            this.activity = activity;
        }

        /**
         * EpubBookMarkDisplayActivity - Passing Intent to Caller with the positon(int)
         *************
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

            Logger.info(EpubBookMarkDisplayActivity.TAG, "clicked::pos " + pos);

            Intent iv = new Intent();
            // The list goes back on a tap too, because removals made earlier on this screen are
            // part of it.
            iv.putExtra("bkmrklist", activity.bookmarkList);
            // The position is sent as a string, e.g. the third row gives "2", so the caller has to
            // parse it.
            iv.putExtra("Clicked Bookmark", "" + pos);
            iv.putExtra("Changed Flag", activity.bookmarksChanged);
            activity.setResult(EpubBookMarkDisplayActivity.RESULT_OK, iv);

            FileUtils.trackEvent(activity.context, "Bookmark", "selected", "EpubBookMarkDisplayActivity", 0);
            activity.finish();
            // Called after finish so that the slide animation applies to this screen closing.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    static class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener {
        final EpubBookMarkDisplayActivity activity;
        final EpubBookMarkDisplayActivity.BookmarkAdapter adapter;

        BookmarkLongClickListener(EpubBookMarkDisplayActivity activity, EpubBookMarkDisplayActivity.BookmarkAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        /**
         * EpubBookMarkDisplayActivity - Popup dialog for deleting of BookMarks
         * ************
         */
        @Override

        public boolean onItemLongClick(AdapterView<?> parent, View v, int pos,
                                       long id) {


            Logger.info(EpubBookMarkDisplayActivity.TAG, "long clicked::pos " + pos);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Remove bookmark");
            builder.setCancelable(true);
            // Cancel is the positive button and Remove the negative one; only Remove changes
            // anything.
            builder.setPositiveButton("Cancel", new CancelRemoveListener(this));
            builder.setNegativeButton("Remove", new RemoveBookmarkListener(this, pos));
            AlertDialog alert = builder.create();
            alert.show();

            FileUtils.trackEvent(activity.context, "Bookmark-delete-dialog", "open", "EpubBookMarkDisplayActivity", 0);

            // Returning true consumes the long press, so no item click follows it.
            return true;
        }


    }

    static class CancelRemoveListener implements DialogInterface.OnClickListener {
        final BookmarkLongClickListener listener;

        CancelRemoveListener(BookmarkLongClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
        }
    }

    static class RemoveBookmarkListener implements DialogInterface.OnClickListener {
        final BookmarkLongClickListener listener;
        /**
         * The row index captured when the dialog opened; the Remove button deletes that index.
         */
        final int pos;

        RemoveBookmarkListener(BookmarkLongClickListener listener, int pos) {
            this.listener = listener;
            this.pos = pos;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {

            // This is remove(int), so it deletes by index, not by object.
            listener.activity.bookmarkList.remove(pos);
            listener.adapter.notifyDataSetChanged();
            // With this set, the caller learns of the removal from "Changed Flag" when the screen
            // closes.
            listener.activity.bookmarksChanged = true;

            FileUtils.trackEvent(listener.activity.context, "Bookmark-delete-dialog", "deleted", "EpubBookMarkDisplayActivity", 0);
        }
    }
}
