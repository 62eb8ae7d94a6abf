/*
 * Turns a horizontal swipe over the reader into a chapter change by comparing the finger's x
 * position at down and at up.
 */
package com.android.viewerlib.epubviewer;

import android.view.MotionEvent;

/**
 * A horizontal swipe over the reader turns to the next or previous chapter.
 */
public class TouchHandler {
    private static final float SWIPE_PX = 100;
    private EpubViewerActivity activity;
    private float downX;

    public TouchHandler(EpubViewerActivity activity) {
        this.activity = activity;
    }

    public void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A leftward swipe from 400 to 250 gives dx -150, past -100, so the next chapter
            // shows; a 60-pixel move does nothing.
            float dx = event.getX() - downX;
            if (dx < -SWIPE_PX)
                activity.showChapter(activity.currentChapter + 1);
            else if (dx > SWIPE_PX)
                activity.showChapter(activity.currentChapter - 1);
        }
    }
}
