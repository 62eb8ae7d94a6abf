package com.android.viewerlib.epubviewer;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.android.viewerlib.common.FileUtils;
import com.android.viewerlib.utility.Logger;

/**
 * A long press on a bookmark opens a dialog confirming its removal.
 */
class EpubBookMarkDisplayActivity$2 implements AdapterView.OnItemLongClickListener {
    final EpubBookMarkDisplayActivity activity;
    final EpubBookMarkDisplayActivity.BookmarkAdapter adapter;

    EpubBookMarkDisplayActivity$2(EpubBookMarkDisplayActivity activity, EpubBookMarkDisplayActivity.BookmarkAdapter adapter) {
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
        // Cancel is the positive button and Remove the negative one. Their places on screen follow
        // those roles.
        builder.setPositiveButton("Cancel", new EpubBookMarkDisplayActivity$2$1(this));
        // pos is captured now, so the item removed is the one pressed when the dialog opened.
        builder.setNegativeButton("Remove", new EpubBookMarkDisplayActivity$2$2(this, pos));
        AlertDialog alert = builder.create();
        alert.show();

        FileUtils.trackEvent(activity.context, "Bookmark-delete-dialog", "open", "EpubBookMarkDisplayActivity", 0);

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }


}
