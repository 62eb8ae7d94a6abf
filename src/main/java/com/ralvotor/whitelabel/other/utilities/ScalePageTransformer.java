package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Scales and shifts each page according to its distance from the centre of the pager.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {


    private int offsetPx;
    private ViewPager pager;

    public ScalePageTransformer (Context context) {
        // 150 dp in pixels, rounded. At density 2.0 that is 300 px.
        offsetPx = dpToPx(context, 150f);
    }

    private int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Scales the page down and translates it in proportion to its distance from the pager's centre.
     */
    @Override
    public void transformPage(View view, float position) {

        // The pager is taken from the first page's parent and cached, so pages must be direct
        // children of it.
        if (pager == null)
            pager = (ViewPager) view.getParent();

        float focus = 0.38f;
        float offset = 0;
        float scale;

        // Distance of the page centre from the pager centre, in pager widths, times 0.38. One
        // width to the right gives 0.38, scale 0.62 and a shift of 0.38 × offsetPx toward the
        // centre.
        offset = (view.getLeft() - pager.getScrollX() + view.getMeasuredWidth() / 2 - pager.getMeasuredWidth() / 2) * focus / pager.getMeasuredWidth();
        scale = 1f - Math.abs(offset);
        // Scale drops to 0 or below only about 2.6 widths away. Such pages keep their last
        // transform.
        if (scale > 0) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        if (scale > 0)
            view.setTranslationX(-offsetPx * offset);

    }
}
