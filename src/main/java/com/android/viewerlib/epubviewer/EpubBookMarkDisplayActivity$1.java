package com.android.viewerlib.epubviewer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.viewerlib.R;
import com.android.viewerlib.common.FileUtils;
import com.android.viewerlib.utility.Logger;

/**
 * Clicking a bookmark returns its position to the caller and closes the screen.
 */
class EpubBookMarkDisplayActivity$1 implements AdapterView.OnItemClickListener {
    final EpubBookMarkDisplayActivity activity;

    EpubBookMarkDisplayActivity$1(EpubBookMarkDisplayActivity activity) {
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
        iv.putExtra("bkmrklist", activity.bookmarkList);
        // The position goes as a String. The list and changed flag go with it, so deletions made
        // here reach the caller.
        iv.putExtra("Clicked Bookmark", "" + pos);
        iv.putExtra("Changed Flag", activity.bookmarksChanged);
        activity.setResult(EpubBookMarkDisplayActivity.RESULT_OK, iv);

        FileUtils.trackEvent(activity.context, "Bookmark", "selected", "EpubBookMarkDisplayActivity", 0);
        activity.finish();
        // Called after finish so the exit slides out to the right.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
