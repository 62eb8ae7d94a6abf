/*
 * Shows a breaking-news ticker. loadSlides takes a JSON string, parseSlides keeps the items whose
 * expiry date is not past, and showSlides inflates a pager under a label strip and starts a timed
 * loop that steps through the slides. The outer container is hidden when the input is empty, the
 * status is false, parsing throws, or no item survives the expiry filter. The slides list is
 * shared with the pager adapter, and the handler carries the single slideRunnable: clearViews and
 * a window detach remove it, and an attach posts it again. The breakingNews theme styles the label
 * and sets the interval and height.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.BreakingNewsItem;
import com.ralvotor.whitelabel.config.model.ThemeConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BreakingNewsLayout extends LinearLayout {

    public Context context;
    /**
     * The same instance is handed to BreakingNewsPagerAdapter and read by the loop's wrap check;
     * loadSlides clears it before each parse.
     */
    final ArrayList<BreakingNewsItem> slides = new ArrayList<BreakingNewsItem>();
    final Handler handler = new Handler();
    LinearLayout container;
    // the loop that advances the shown pager; null while no slides are shown
    Runnable slideRunnable;

    /**
     * Defaults to 5 seconds until showSlides reads slideIntervalSeconds from the theme; for
     * example, 8 seconds gives 8000 ms.
     */
    private int slideIntervalMs = 5000;

    public BreakingNewsLayout(Context context, LinearLayout container) {
        super(context);
        this.context = context;
        this.container = container;

    }

    /**
     * Expects an object with a boolean "status" and an array "data"; a missing key or a bad item
     * throws, and the catch hides the container.
     */
    private void parseSlides(String jsonString) {
        try {
            //parse
            JSONObject jsonObject = JSONObjectInstrumentation.init(jsonString);
            if (jsonObject.getBoolean("status")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    BreakingNewsItem item = new BreakingNewsItem(context, obj);
                    // Items already past their expiry date are dropped, so every shown slide was
                    // unexpired when it was parsed.
                    if (!Helper.isDateInPast(item.getExpiryDate())) {
                        slides.add(item);
                    }

                }

                // Any earlier pager is removed before a new one is added, so at most one pager
                // child exists after a successful parse.
                removeAllViews();
                if (slides != null && slides.size() > 0)
                    showSlides();
                else
                    container.setVisibility(GONE);

            } else {

                container.setVisibility(GONE);
            }
        } catch (Exception e) {

            container.setVisibility(GONE);
            return;
        }
    }

    public void clearViews() {
        // the loop of the pager being removed stops with it
        handler.removeCallbacks(slideRunnable);
        slideRunnable = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // back on screen: the loop that a detach stopped goes on
        if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
            handler.postDelayed(slideRunnable, slideIntervalMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while the view is off screen; slideRunnable stays set, so
        // onAttachedToWindow can restart it.
        handler.removeCallbacks(slideRunnable);
        super.onDetachedFromWindow();
    }

    public void loadSlides(String slidesJson) {
        clearViews();
        // a new load replaces the items of the last one
        slides.clear();
        if (slidesJson != null && !TextUtils.isEmpty(slidesJson)) {
            parseSlides(slidesJson);
        } else {
            container.setVisibility(GONE);
        }

    }

    public void showSlides() {
        ThemeConfig themeConfig = null;
        try {
            // A failure here leaves themeConfig null, which keeps the layout's default label look,
            // the current interval and the default height.
            themeConfig = AppConfig.getInstance(context).settings.breakingNews;

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {


            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Get a new view
            RelativeLayout pagerView = (RelativeLayout) inflater.inflate(R.layout.breaking_news_item_layout, this, false);

            TextView shimmerTV = (TextView) pagerView.findViewById(R.id.shimmerTV);
            ShimmerFrameLayout shimmerFL = (ShimmerFrameLayout) pagerView.findViewById(R.id.shimmerFL);

            LinearLayout breakingNewsLayout = (LinearLayout) pagerView.findViewById(R.id.breakingLL);
            shimmerFL.startShimmerAnimation();
            final ViewPager pager = (ViewPager) pagerView.findViewById(R.id.breakingNewsPager);
            BreakingNewsPagerAdapter adapter = new BreakingNewsPagerAdapter(context, slides);

            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            pager.setCurrentItem(0);

            addView(pagerView);
            container.setVisibility(VISIBLE);

            if (themeConfig != null) {
                shimmerTV.setText(themeConfig.label);
                shimmerTV.setTextColor(Color.parseColor(themeConfig.labelColor));
                shimmerFL.setBackgroundColor(Color.parseColor(themeConfig.labelBackgroundColor));
                shimmerTV.setTextSize(themeConfig.labelTextSize);
                // The theme gives seconds and this converts them to ms; the value is read on each
                // post, so the first post below already uses it.
                slideIntervalMs = themeConfig.slideIntervalSeconds * 1000;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) breakingNewsLayout.getLayoutParams();
                int minimumHeight;
                if (Build.VERSION.SDK_INT > 15) {
                    minimumHeight = breakingNewsLayout.getMinimumHeight();
                } else {
                    minimumHeight = 0;
                }
                // The height is the larger of the configured height, truncated to int, and the
                // layout's minimum height. For example, 48.9 with a minimum of 40 gives 48, and 30
                // gives 40. Before API 16 the minimum counts as 0.
                layoutParams.height = ((int) themeConfig.height > minimumHeight) ? ((int) themeConfig.height) : minimumHeight;
                breakingNewsLayout.setLayoutParams(layoutParams);
            }
            // advance to the next slide and wrap around at the end
            slideRunnable = new Runnable() {
                @Override
                public void run() {
                    // On the last index the pager goes back to 0; with 3 slides the pages run 0,
                    // 1, 2, 0 and so on.
                    if (pager.getCurrentItem() == slides.size() - 1) {
                        pager.setCurrentItem(0);
                    } else {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                    // The task re-posts itself until clearViews or a detach removes it; an attach
                    // starts it again.
                    handler.postDelayed(this, slideIntervalMs);
                }
            };
            handler.postDelayed(slideRunnable, slideIntervalMs);

        } catch (Exception e) {
            // An exception before the runnable is posted, such as Color.parseColor rejecting a
            // color string, is only printed; views already added stay, and the pager does not
            // auto-advance.
            e.printStackTrace();
        }
    }
}
