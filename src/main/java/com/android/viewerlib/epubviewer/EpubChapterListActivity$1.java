package com.android.viewerlib.epubviewer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.viewerlib.R;
import com.android.viewerlib.common.FileUtils;

/**
 * ChapterList - Passing Intent to Caller with the positon(int)
 *************
 */
class EpubChapterListActivity$1 implements AdapterView.OnItemClickListener {
    final EpubChapterListActivity activity;

    EpubChapterListActivity$1(EpubChapterListActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the chosen TOC position with RESULT_OK, then closes with a slide-out.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

        Intent iv = new Intent();
        // Sent as a String, so the caller must parse it back to an int.
        iv.putExtra("Clicked Topic", "" + pos);
        activity.setResult(EpubChapterListActivity.RESULT_OK, iv);

        FileUtils.trackEvent(activity.context, "Toc", "selected", "EpubChapterListActivity", 0);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
