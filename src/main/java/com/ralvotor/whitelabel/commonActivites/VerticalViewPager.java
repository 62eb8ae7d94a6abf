/*
 * Extends ViewPager so that pages stack and swipe vertically. The constructors install a
 * transformer that cancels each page's horizontal slide and moves it by its height instead. The
 * touch methods rescale every event into swapped coordinates, so the base class reads vertical
 * drags as horizontal ones.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages vertically: each page is moved into place vertically instead of
 * horizontally, and touch events are handed to the pager with x and y swapped.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Each coordinate is rescaled onto the other axis so the full height maps to the full
        // width. In a 1000 by 2000 view, a touch at x 250, y 1500 becomes x 750 (1500/2000 of
        // 1000), y 500 (250/1000 of 2000).
        event.setLocation((event.getY() / height) * width, (event.getX() / width) * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // The second swap restores the event's own coordinates before it continues on to the child
        // views.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                // Pages more than one position away are hidden.
                page.setAlpha(0);
            } else {
                page.setAlpha(1);
                // Cancels the pager's built-in horizontal offset of position times width, so the
                // page stays in place across.
                page.setTranslationX(page.getWidth() * -position);
                // Moves the page by its height per unit of position; at 0.5 it sits half a page
                // below the current one.
                page.setTranslationY(position * page.getHeight());
            }
        }
    }
}
