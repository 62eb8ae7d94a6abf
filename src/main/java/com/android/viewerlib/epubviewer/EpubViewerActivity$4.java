package com.android.viewerlib.epubviewer;

import android.view.MotionEvent;
import android.view.View;

class EpubViewerActivity$4 implements View.OnTouchListener {
    final EpubViewerActivity activity;

    EpubViewerActivity$4(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        activity.touchHandler.handleTouch(event);
        return false;
    }
}
