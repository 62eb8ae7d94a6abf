package com.android.viewerlib.epubviewer;

import android.content.DialogInterface;

import com.android.viewerlib.common.FileUtils;

class EpubBookMarkDisplayActivity$2$2 implements DialogInterface.OnClickListener {
    final EpubBookMarkDisplayActivity$2 listener;
    final int pos;

    EpubBookMarkDisplayActivity$2$2(EpubBookMarkDisplayActivity$2 listener, int pos) {
        this.listener = listener;
        this.pos = pos;
    }

    /**
     * Removes the long-pressed bookmark and refreshes the list. The list is marked changed so it
     * is sent back to the caller.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {

        listener.activity.bookmarkList.remove(pos);
        listener.adapter.notifyDataSetChanged();
        listener.activity.bookmarksChanged = true;

        FileUtils.trackEvent(listener.activity.context, "Bookmark-delete-dialog", "deleted", "EpubBookMarkDisplayActivity", 0);
    }
}
