package com.android.viewerlib.epubviewer;

import android.view.View;

class EpubViewerActivity$1 implements View.OnLongClickListener {
    final EpubViewerActivity activity;

    EpubViewerActivity$1(EpubViewerActivity activity) {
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
