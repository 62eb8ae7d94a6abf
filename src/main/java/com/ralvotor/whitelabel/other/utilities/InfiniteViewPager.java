package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ralvotor.whitelabel.starsamachar.R;

/**
 * A ViewPager that maps item positions onto an {@link InfinitePagerAdapter} so that paging appears endless.
 */
public class InfiniteViewPager extends ViewPager {

    /**
     * Set {@code true} if the height of the ViewPager is to be the same as the tallest of its children.
     */
    private boolean matchTallestChild;

    /**
     * Receives the real, wrapped position on a confirmed single tap.
     */
    private OnItemClickListener clickListener;

    public InfiniteViewPager(Context context) {
        super(context);
        setupTapDetector();
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTapDetector();

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.InfiniteViewPager,
                0, 0
        );

        try {
            matchTallestChild = a.getBoolean(R.styleable.InfiniteViewPager_matchTallestChild, false);
        } finally {
            a.recycle();
        }

    }

    /**
     * The touch listener returns false, so the pager still gets every event for swiping. The
     * detector only watches for taps.
     */
    private void setupTapDetector() {
        final GestureDetector tapGestureDetector = new GestureDetector(getContext(), new TapListener());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tapGestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        });
    }


    /**
     * Requires an adapter. Returns 0 for an empty or non-infinite adapter. Otherwise paging starts
     * at this offset, for example 500 for 5 real items, so the user can also page backwards.
     */
    private int getOffsetAmount() {
        if (getAdapter().getCount() == 0 || !(getAdapter() instanceof InfinitePagerAdapter)) {
            return 0;
        } else {
            // Restrict infinite scrolling to 100 iterations.
            return ((InfinitePagerAdapter) getAdapter()).getRealCount() * 100;
        }
    }

    /**
     * {@inheritDoc}
     * This method also performs the mapping of the specified index to scrolling position.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // With an empty adapter the position is passed on unchanged.
        if (getAdapter().getCount() == 0) {
            super.setCurrentItem(item, smoothScroll);
        } else {
            // add offset to the wrapped position
            super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()), smoothScroll);
        }
    }

    @Override
    public int getCurrentItem() {
        if (getAdapter().getCount() == 0)
            return super.getCurrentItem();

        final int virtualItem = super.getCurrentItem();
        // Maps the virtual position back to a real index, for example 502 with 5 real items gives
        // 2.
        return (getAdapter() instanceof InfinitePagerAdapter) ?
                virtualItem % ((InfinitePagerAdapter) getAdapter()).getRealCount() : super.getCurrentItem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The attached pages are measured with unbounded height. ViewPager makes its pages in its
        // own measure, so before the first page exists it measures once to make them.
        if (matchTallestChild) {
            if (getChildCount() == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            // Find height of the tallest child
            int maxChildHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                childView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int childHeight = childView.getMeasuredHeight();
                if (childHeight > maxChildHeight) {
                    maxChildHeight = childHeight;
                }
            }

            // set the height of the view to the height of the tallest child view
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Goes through the overridden setCurrentItem, so a new adapter starts at the offset
        // position, not at raw 0.
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (clickListener != null) {
                clickListener.onItemClick(getCurrentItem());
            }
            return true;
        }
    }
}
