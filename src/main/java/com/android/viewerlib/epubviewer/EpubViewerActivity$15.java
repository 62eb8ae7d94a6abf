package com.android.viewerlib.epubviewer;

import android.content.Intent;
import android.view.View;

import com.android.viewerlib.common.FileUtils;

class EpubViewerActivity$15 implements View.OnClickListener {
    final EpubViewerActivity activity;

    EpubViewerActivity$15(EpubViewerActivity activity) {
        this.activity = activity;
    }

    /**
     * Shares a plain-text message with the store link through the system chooser.
     */
    @Override
    public void onClick(View v) {
		/* Sharing Thro' Intent */

        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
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
