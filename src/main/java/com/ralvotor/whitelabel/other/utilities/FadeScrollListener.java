/*
 * Moves and fades a companion view as a RecyclerView scrolls horizontally. The view shifts left by
 * a quarter of the scroll offset and fades in step with it, and it returns to full opacity when
 * the list is back at its start.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class FadeScrollListener extends RecyclerView.OnScrollListener {

    private final View targetView;

    public FadeScrollListener(View view) {
        super();
        this.targetView = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);


    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);

        if (recyclerView!=null) {

            if (recyclerView.computeHorizontalScrollOffset() != 0) {

                // A zero-length animation with fillAfter holds the view at its shifted position
                // until the next scroll event replaces it.
                final TranslateAnimation animation =
                        new TranslateAnimation((0 - recyclerView.computeHorizontalScrollOffset()) * 0.25f,
                                (0 - recyclerView.computeHorizontalScrollOffset()) * 0.25f, 0f, 0f);

                animation.setFillAfter(true);
                animation.setDuration(0);
                targetView.startAnimation(animation);


                targetView.setAlpha(calculateAlpha(recyclerView));

            } else {
                targetView.setAlpha((float) 1);
            }
        }
    }

    private float calculateAlpha(RecyclerView recyclerView) {
        // Alpha falls linearly from 1 by 1.4 per visible width scrolled. With extent 1000 and
        // offset 250 it is 1 - 0.35 = 0.65, and it reaches 0 at an offset of about 714.
        return (0- 1.4f / (float) recyclerView.computeHorizontalScrollExtent()) * (float) recyclerView.computeHorizontalScrollOffset()  + 1;
    }


}
