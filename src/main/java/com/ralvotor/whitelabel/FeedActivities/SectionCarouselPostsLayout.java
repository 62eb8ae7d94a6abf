/*
 * Shows a section's posts as a horizontal carousel with dot indicators. setData stores the posts,
 * the activity and the layout config, and adds a loading spinner. It then builds either the
 * carousel or a "No posts found." message; each of these clears every earlier child first.
 * showCarousel inflates the layout, wraps a CarouselPagerAdapter in an InfinitePagerAdapter, sizes
 * the pager from the section config and keeps the dots in step with the selected page. readIds is
 * held here and passed to the adapter when it is created and on each setAllReadIds call.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.model.PostCardLayout;
import com.ralvotor.whitelabel.config.model.DesignConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.InfinitePagerAdapter;
import com.ralvotor.whitelabel.other.utilities.ScalePageTransformer;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.ArrayList;

public class SectionCarouselPostsLayout extends LinearLayout
{
    public Context context;
    /**
     * Passed to the carousel adapter; it is set only in setData.
     */
    Activity activity;
    PostCardLayout sectionConfig;
    CarouselPagerAdapter carouselAdapter;
    ViewPager pager;
    LinearLayout indicatorLayout;
    ArrayList<Post> posts = new ArrayList<>();
    Handler handler = new Handler();
    private boolean loadingEnabled;
    private LinearLayout freshLoadLayout;
    /**
     * Handed to the adapter by reference. setAllReadIds swaps the reference, and before a carousel
     * exists the new list is just kept for the next showCarousel.
     */
    private ArrayList<String> readIds = new ArrayList<>();

    public SectionCarouselPostsLayout(Context context)
    {
        super(context);
        this.context = context;

    }


    public SectionCarouselPostsLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The plain adapter is set first and then replaced by the wrapper, so the pager ends up paging
     * through the InfinitePagerAdapter.
     */
    private void attachAdapters()
    {

        pager.setAdapter(carouselAdapter);
        InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(
                carouselAdapter
        );
        pager.setAdapter(infinitePagerAdapter);
    }

    /**
     * Adds one dot per post, marking the first as selected, each 15x15 px with a 5 px right
     * margin; indicatorLayout must already come from the inflated carousel.
     */
    private void setNavigation(int count)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
        params.setMargins(0, 0, 5, 0);
        for (int i = 0; i < count; i++) {
            ImageView dotImage = new ImageView(context);

            if (i == 0)
                dotImage.setImageResource(R.drawable.dot_selected);
            else
                dotImage.setImageResource(R.drawable.dot_unselected);
            dotImage.setLayoutParams(params);
            indicatorLayout.addView(dotImage);
        }
    }

    public void showLoadingView()
    {
        RelativeLayout loadingLayout;
        RelativeLayout.LayoutParams layoutParams;
        ProgressBar progressBar;

        loadingLayout = new RelativeLayout(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The width is the full screen width in pixels.
        loadingLayout.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // The height is a fixed 60 px.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(layoutParams);
        loadingLayout.addView(progressBar);
        addView(loadingLayout);
    }

    public void setData(ArrayList<Post> posts, DesignConfig designConfig, Activity activity, boolean loadingEnabled)
    {
        this.activity = activity;
        this.loadingEnabled = loadingEnabled;
        // The spinner lasts only until this method returns, because showCarousel and showNoPosts
        // both call clearViews before adding their own views.
        showLoadingView();

        this.sectionConfig = designConfig.layout;

        this.posts = posts;


        //ShowCarousel
        if (posts.size() > 0)
            showCarousel();
        else
            showNoPosts();


    }

    public void showNoPosts()
    {
        clearViews();
        RelativeLayout loadingLayout;
        RelativeLayout.LayoutParams layoutParams;
        TextView tv;

        loadingLayout = new RelativeLayout(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        loadingLayout.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        tv = new TextView(context);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        tv.setGravity(Gravity.CENTER);
        tv.setText("No posts found.");
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        tv.setLayoutParams(layoutParams);
        loadingLayout.addView(tv);
        addView(loadingLayout);
    }

    public void clearViews()
    {
        removeAllViews();
    }


    /**
     * Depends on posts, sectionConfig, activity and loadingEnabled as stored by setData.
     */
    public void showCarousel()
    {

        clearViews();


        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View carouselSource = inflater.inflate(R.layout.theme4_top_story_crousal_layout, this, false);


        Helper.applyDesign(context, AppConfig.currentInstance().design);
        freshLoadLayout = (LinearLayout) carouselSource.findViewById(R.id.ll_load_fresh);
        freshLoadLayout.setVisibility(View.GONE);

        pager = (ViewPager) carouselSource.findViewById(R.id.topStoryPager);
        carouselAdapter = new CarouselPagerAdapter(
                context,
                posts,
                this,
                sectionConfig,
                Helper.getTitleLayoutRes(sectionConfig.layoutType)
        );
        carouselAdapter.activity = activity;
        carouselAdapter.setReadIds(readIds);
        attachAdapters();
        pager.setPageTransformer(false, new ScalePageTransformer(context));
        // Titled sections that are not a banner type use wrap_content. Other sections take
        // the configured height when it exceeds the pager's minimum. For example, a minimum of 200
        // and a config of 320.7 give 320.
        int pagerHeight = pager.getMinimumHeight();
        if (Helper.isNotEmpty(sectionConfig.title) && !sectionConfig.layoutType.equalsIgnoreCase("banner") && !sectionConfig.layoutType.equalsIgnoreCase("leftImageBanner") && !sectionConfig.layoutType.equalsIgnoreCase("rightImageBanner")) {
            pagerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            if (Build.VERSION.SDK_INT > 15) {
                if ((int) sectionConfig.height > pagerHeight) {
                    pagerHeight = (int) sectionConfig.height;
                }
            } else {
                // Before API 16, a section that is untitled or of a banner type gets a height of
                // 0.
                pagerHeight = 0;
            }
        }
        pager.getLayoutParams().height = pagerHeight;
        pager.requestLayout();

        indicatorLayout = (LinearLayout) carouselSource.findViewById(R.id.ll_slider_icons);

        setNavigation(posts.size());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // the pager wraps around, so map to the real post index
                int realPosition = (position) % posts.size();

                // Dots are updated by index; the empty catch stops the update if a child is
                // missing or is not an ImageView.
                try {
                    for (int i = 0; i < posts.size(); i++) {
                        ImageView dotImage = (ImageView) indicatorLayout.getChildAt(i);
                        if (i == realPosition)
                            dotImage.setImageResource(R.drawable.dot_selected);
                        else
                            dotImage.setImageResource(R.drawable.dot_unselected);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        pager.setCurrentItem(0);


        try {
            // When loading is enabled, the fresh-load strip is shown and the adapters are attached
            // again, which builds a new InfinitePagerAdapter around the same carousel adapter.
            if (loadingEnabled){
                freshLoadLayout.setVisibility(View.VISIBLE);
                attachAdapters();
            }
            else {
                freshLoadLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The fresh-load strip is hidden 3 seconds later in either case.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    freshLoadLayout.setVisibility(View.GONE);
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The carousel is added only after all setup, including the pager height, is done.
        addView(carouselSource);

    }

    public void setAllReadIds(ArrayList<String> allReadIds) {
        this.readIds = allReadIds;
        if (carouselAdapter != null) {
            carouselAdapter.setReadIds(this.readIds);
        }
    }
}
