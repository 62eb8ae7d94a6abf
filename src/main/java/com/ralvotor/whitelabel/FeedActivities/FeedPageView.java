/*
 * Drives one feed page. bindView finds the views, picks single- or multi-section mode from the
 * category, builds one post list per section with a BaseFeedAdapter over those lists, then starts
 * a background fetch through FeedRepository. Fetch results arrive in the listeners created by
 * loadFeed and refreshFeed, which merge or replace a section's list, splice in ad placeholder
 * posts, and notify the adapter. The repository also reaches back through the FeedViewCallback
 * method setLoading. Ad placement counters persist between calls, so each appended page continues
 * the spacing of the previous one until a fresh list resets them. In single-section mode a scroll
 * listener advances page and requests more when the last item comes into view.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralvotor.whitelabel.config.BannerAd;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.model.AdConfig;
import com.ralvotor.whitelabel.config.model.AdPlacementConfig;
import com.ralvotor.whitelabel.config.model.DesignConfig;
import com.ralvotor.whitelabel.mvp.BaseFeedAdapter;
import com.ralvotor.whitelabel.mvp.FeedLayoutHelper;
import com.ralvotor.whitelabel.mvp.FeedRepository;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ReadStatusDatabase;
import com.ralvotor.whitelabel.other.utilities.AnalyticsEvents;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.ArrayList;

/**
 * bindView must run before any other instance method, because it creates the adapter and looks up
 * every view the other methods touch.
 */
public class FeedPageView implements FeedRepository.FeedViewCallback {

    /**
     * True once a "topAds" placeholder sits at index 0 of the single-section list. insertTopAd
     * then overwrites that slot instead of inserting again. Reset only where the ad counters are
     * reset.
     */
    private boolean topAdsAdded;
    /**
     * One post list per entry in sections, at the same index. The adapter is constructed on this
     * same outer list, so changes here show after notifyDataSetChanged without passing a new list.
     */
    ArrayList<ArrayList<Post>> pageItems;
    public ShimmerFrameLayout shimmerView;
    /**
     * Its enabled state decides which leading positions span the full grid width in spanSizeFor.
     */
    private AdConfig.AdLoader adLoader;
    private RecyclerView itemsRecyclerView;
    private RelativeLayout noInternetLayout;
    private TextView errorText;
    private GridLayoutManager gridLayoutManager;
    private BaseFeedAdapter adapter;
    private LinearLayout inflatedLayout;
    private ReadStatusDatabase readStatusDatabase;
    private LinearLayout loadFreshLayout;
    private LinearLayout loadMoreLayout;
    private ProgressBar spinner;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BannerAd bannerAdConfig;
    private AdPlacementConfig adConfig;

    private Boolean refreshRequested;
    /**
     * 1-based page number sent to fetchFeed. It is set to 1 on refresh and raised by the scroll
     * listener before a load-more request.
     */
    private int page = 1;
    /**
     * Scratch values written on each downward scroll to test whether the end of the list is
     * visible.
     */
    private int totalItemCount;
    private int firstVisibleItem;
    private int visibleItemCount;
    /**
     * Created with the constructing thread's Looper and used for the 500 ms delays before refresh
     * and load-more fetches.
     */
    private Handler handler = new Handler();
    /**
     * Mirrors the adapter's loading state through onLoadingChanged. The scroll listener reads it
     * so it does not request a page while one is already loading.
     */
    private boolean isFetching = false;


    /**
     * Categories shown on this page. It holds one entry for a single-section page, or the home
     * category list for a multi-section page, and its order defines the indices used in pageItems.
     */
    ArrayList<CategoryItem> sections = new ArrayList<>();
    public boolean isMultiSection = false;


    /**
     * Last-item position that already triggered a load. Without it, small scrolls at the same
     * bottom position would start repeated fetches. It is cleared to 0 on any upward scroll.
     */
    private int lastLoadTrigger = 0;
    private ArrayList<String> readIds = new ArrayList<>();


    /**
     * Native ad cursor. nativeAdPosition is the index of the last inserted ad, nativeAdCount
     * multiplies the frequency to give the next gap, and nativeAdStart is the list size seen at
     * the end of the last pass.
     */
    int nativeAdCount = 1;
    int nativeAdPosition = 0;
    int nativeAdStart = 0;
    /**
     * Banner ad cursor, with the same meaning as the native one. insertMixedAds advances both
     * cursors together.
     */
    int bannerAdCount = 1;
    int bannerAdPosition = 0;
    int bannerAdStart = 0;


    /**
     * Only for a single-section page with brief ads enabled. The first call prepends a "topAds"
     * post, and later calls overwrite index 0 with a new one. The list is changed in place, and
     * the returned value is that same list.
     */
    private ArrayList<Post> insertTopAd(Activity activity, ArrayList<Post> items) {
        if (adConfig.briefAds != null && adConfig.briefAds.isEnabled() && !isMultiSection) {
            if (!topAdsAdded) {
                Post topAd = new Post(activity);
                topAd.type = "topAds";
                items.add(0, topAd);
                topAdsAdded = true;
            } else {
                Post topAd = new Post(activity);
                topAd.type = "topAds";
                items.set(0, topAd);
            }
        }
        return items;
    }

    /**
     * Clears every loading indicator this class shows. The shimmer is used only on single-section
     * pages and is stopped only if it is running.
     */
    private void hideLoading() {
        // hide loading
        if (!isMultiSection && shimmerView != null) {
            shimmerView.setVisibility(View.GONE);
            if (shimmerView.isAnimationStarted()) {
                shimmerView.stopShimmerAnimation();
            }
        }
        spinner.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        adapter.setLoading(false);
        loadMoreLayout.setVisibility(View.GONE);
        loadFreshLayout.setVisibility(View.GONE);
    }

    /**
     * Places native and banner placeholders in one list. The ad type with the smaller (or equal)
     * frequency drives the loop, and the other type is placed alongside it on each pass. As in
     * insertAds, each gap grows with its count, and the pass ends once the driving ad's next
     * position falls past the end of the list.
     */
    private void insertMixedAds(int i, Activity activity, int nativeAdFreq, int bannerAdFreq,
                                ArrayList<ArrayList<Post>> items, String nativeAdsType, String bannerAdsType) {
        ArrayList<Post> postArrayList = items.get(i);
        // Native-driven branch. On a tie in frequency, native ads lead.
        if (nativeAdFreq <= bannerAdFreq) {
            for (int j = nativeAdStart; j < items.get(i).size(); j++) {
                int nextNativePosition = nativeAdPosition + (nativeAdCount++ * nativeAdFreq);
                if (nextNativePosition < items.get(i).size()) {
                    nativeAdPosition = nextNativePosition;
                    Post post = new Post(activity);
                    post.type = nativeAdsType;
                    // A native ad is not inserted where a banner placeholder already sits. The
                    // count still advances, so the next native gap is still widened.
                    if (!postArrayList.get(nativeAdPosition).type.equalsIgnoreCase(bannerAdsType)) {
                        postArrayList.add(nativeAdPosition, post);
                    }

                    int nextBannerPosition = bannerAdPosition + (bannerAdCount++ * bannerAdFreq);
                    if (nextBannerPosition < items.get(i).size()) {
                        bannerAdPosition = nextBannerPosition;
                        Post bannerPost = new Post(activity);
                        bannerPost.type = bannerAdsType;

                        postArrayList.add(bannerAdPosition, bannerPost);

                    } else {
                        // Takes back the increment made on the line above when no banner fits, so
                        // the next pass retries the same gap.
                        bannerAdCount--;
                    }
                } else {
                    // The end of the list has been reached. The top ad is added, pageItems is
                    // reset to hold this list, and the start and count are saved so the next
                    // appended page continues from here.
                    ArrayList<Post> itemsWithTopAd = insertTopAd(activity, postArrayList);
                    pageItems.clear();
                    pageItems.add(i, itemsWithTopAd);
                    nativeAdStart = itemsWithTopAd.size();
                    nativeAdCount--;
                    break;
                }

            }
        } else {
            // Banner-driven branch, used when banners are more frequent than native ads.
            for (int j = bannerAdStart; j < items.get(i).size(); j++) {
                int nextBannerPosition = bannerAdPosition + (bannerAdCount++ * bannerAdFreq);
                if (nextBannerPosition < items.get(i).size()) {
                    bannerAdPosition = nextBannerPosition;
                    Post bannerPost = new Post(activity);
                    bannerPost.type = bannerAdsType;
                    // A banner replaces a native placeholder found at its position instead of
                    // sitting beside it.
                    if (postArrayList.get(bannerAdPosition).type.equalsIgnoreCase(nativeAdsType)) {
                        postArrayList.set(bannerAdPosition, bannerPost);
                    } else {
                        postArrayList.add(bannerAdPosition, bannerPost);
                    }
                    int nextNativePosition = nativeAdPosition + (nativeAdCount++ * nativeAdFreq);
                    if (nextNativePosition < items.get(i).size()) {
                        nativeAdPosition = nextNativePosition;
                        Post post = new Post(activity);
                        post.type = nativeAdsType;
                        postArrayList.add(nativeAdPosition, post);
                    } else {
                        nativeAdCount--;
                    }
                } else {
                    ArrayList<Post> itemsWithTopAd = insertTopAd(activity, postArrayList);
                    pageItems.clear();
                    pageItems.add(i, itemsWithTopAd);
                    bannerAdStart = itemsWithTopAd.size();
                    bannerAdCount--;
                    break;
                }

            }

        }
    }

    /**
     * Inserts one ad type at growing intervals. Each next position is the last ad index plus count
     * × frequency, counting from the current state of the list. Example with frequency 5, 20 posts
     * and fresh counters: an ad goes in at 5 (size 21), then at 5+2×5=15 (size 22), and the next
     * one, 15+3×5=30, does not fit, so the pass ends.
     */
    private void insertAds(int i, Activity activity, int adFrequency, ArrayList<ArrayList<Post>> items, String adsType) {
        ArrayList<Post> postArrayList = items.get(i);
        for (int j = nativeAdStart; j < items.get(i).size(); j++) {
            int nextAdPosition = nativeAdPosition + (nativeAdCount++ * adFrequency);
            if (nextAdPosition < items.get(i).size()) {
                nativeAdPosition = nextAdPosition;
                Post post = new Post(activity);
                post.type = adsType;

                postArrayList.add(nativeAdPosition, post);
            } else {
                // No further ad fits. The top ad is placed, the list is stored back as pageItems'
                // only entry, and the size is recorded.
                ArrayList<Post> itemsWithTopAd = insertTopAd(activity, postArrayList);
                pageItems.clear();
                pageItems.add(i, itemsWithTopAd);
                nativeAdStart = itemsWithTopAd.size();
                // Undoes the increment from the failed attempt, so the same gap is computed again
                // once more posts are appended.
                nativeAdCount--;
                break;
            }
        }
    }

    //openMainActivity
    static void openMainActivity(Activity activity) {
        // CLEAR_TOP reuses an existing instance of MainActivityNewDesign in the task instead of
        // stacking a new one.
        Intent intent = new Intent(activity, MainActivityNewDesign.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // finishAffinity also closes this activity and those below it with the same affinity, so
        // going back does not return to them.
        activity.finishAffinity();
    }

    /**
     * Static helper that uses no instance state. It inflates a WebView card, loads the category's
     * webpageLink into it, and adds the card to rootView, which must be a ViewGroup for the cast
     * to succeed.
     */
    public static void loadWebCard(LayoutInflater inflater, ViewGroup container, View rootView, CategoryItem categoryItem, Activity activity) {
        View view = inflater.inflate(R.layout.feedfragmentwebview, container, false);

        final WebView webView = view.findViewById(R.id.web_view);
        // Blanks the view before the real load. clearView serves API levels below 18, and
        // about:blank is used on newer ones.
        if (Build.VERSION.SDK_INT < 18) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
        final ProgressBar progressBar = view.findViewById(R.id.progress_bar);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView viewContent, String url) {
                // mailto links go to an external app through an ACTION_VIEW intent. Every other
                // URL is loaded inside the same WebView.
                if (url.startsWith("mailto")) {
                    openLink(url, activity);
                } else {
                    viewContent.loadUrl(url);
                }
                // Returning true means the WebView never navigates on its own; each URL is handled
                // by the branch above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // While a page loads, the spinner shows and the WebView stays invisible.
                // onPageFinished swaps them back.
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);

            }
        });
        // JavaScript is switched on before the first loadUrl, so it applies to the category page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(categoryItem.webpageLink);
        ((ViewGroup) rootView).addView(view);
    }

    // copy page range
    private void copyPageRange(ArrayList<Post> postArrayList, int position) {
        // Replaces the section's list with the slice [startIndex, startIndex + itemCount) of the
        // combined result. Example: startIndex 4, itemCount 3 and a 5-post source copy only index
        // 4.
        pageItems.get(position).clear();
        CategoryItem category = sections.get(position);
        for (int j = category.startIndex; j < category.itemCount + category.startIndex; j++) {
            // Indices past the end of the source throw, and the empty catch skips them, so a short
            // result gives a shorter section instead of an error.
            try {
                pageItems.get(position).add(postArrayList.get(j));
            } catch (Exception e) {
            }
        }
    }

    // appendPageItems
    private void appendPageItems(ArrayList<Post> postArrayList, int position, Activity activity) {
        // append data
        if (postArrayList != null && postArrayList.size() > 0 && pageItems.get(position).size() > 0) {
            // Merge path, taken only when both the new and the existing lists are non-empty. On
            // multi-section pages only the section's slice is merged, and that slice must lie
            // within postArrayList, because this loop does not catch an out-of-range index.
            if (isMultiSection) {
                CategoryItem category = sections.get(position);
                for (int j = category.startIndex; j < category.itemCount + category.startIndex; j++) {
                    // if data doesn't exist then add
                    Post newPost = postArrayList.get(j);
                    boolean found = false;
                    for (Post post : pageItems.get(position)) {
                        // condition
                        if (post != null && ((post.id != null && post.id.equalsIgnoreCase(newPost.id)) || (Helper.isNotEmpty(post.link) && post.link.equalsIgnoreCase(newPost.link)))) {
                            // A post counts as already present when its id or non-empty link
                            // matches, ignoring case.
                            found = true;
                        }
                    }
                    if (!found) {
                        pageItems.get(position).add(newPost);
                    }
                }
            } else {
                // Single-section merge. Each incoming post is appended unless an existing non-ad
                // post has the same non-empty id or the same non-empty link.
                for (Post finalPost : postArrayList) {
                    boolean found = false;
                    for (int j = 0; j < pageItems.get(position).size(); j++) {
                        Post post = pageItems.get(position).get(j);

                        // condition
                        if (post != null && ((post.id != null && !post.id.equalsIgnoreCase("") && post.id.equalsIgnoreCase(finalPost.id)) || (Helper.isNotEmpty(post.link) && post.link.equalsIgnoreCase(finalPost.link)))) {
                            found = true;
                        }
                        // Ad placeholders never count as matches. This clears found before the
                        // break check, so the scan moves on to the next existing item.
                        if (post.type != null && post.type.equalsIgnoreCase("nativeAds")) {
                            found = false;
                        }
                        if (post.type != null && post.type.equalsIgnoreCase("bannerAds")) {
                            found = false;
                        }
                        if (post.type != null && post.type.equalsIgnoreCase("topAds")) {
                            found = false;
                        }
                        // Stops at the first real match. found can only be true here for the
                        // current item, so it reflects that item alone.
                        if (found) {
                            break;
                        }

                    }
                    if (!found) {
                        pageItems.get(position).add(finalPost);
                    }
                }
            }

        } else {
            // Either side is empty, so there is nothing to merge against. A multi-section page
            // takes its slice, and a single-section page adds the whole result.
            if (isMultiSection) {
                // if multi section then handle it using copy page range
                copyPageRange(postArrayList, position);
            } else {
                pageItems.get(position).addAll(postArrayList);
            }
        }
    }

    //applyAds
    private void applyAds(ArrayList<ArrayList<Post>> items, int position, boolean multiSection, Activity activity) {
        // if ads enable then insert them into the feed page
        if (adConfig != null) {
            // Multi-section pages never get ads. Otherwise the native and listing flags pick
            // native-only, banner-only, mixed, or top-ad-only placement. The "nativeAds",
            // "bannerAds" and "topAds" type strings are the ones appendPageItems skips when
            // matching.
            if (adConfig.nativeAdsEnabled && !adConfig.listingEnabled && !multiSection) {
                insertAds(position, activity, adConfig.adCount, items, "nativeAds");
            } else if (!adConfig.nativeAdsEnabled && adConfig.listingEnabled && !multiSection) {
                insertAds(position, activity, bannerAdConfig.interval, items, "bannerAds");
            } else if (adConfig.nativeAdsEnabled && adConfig.listingEnabled && !multiSection) {
                insertMixedAds(position, activity, adConfig.adCount,
                        bannerAdConfig.interval, items, "nativeAds", "bannerAds");
            } else if (!adConfig.nativeAdsEnabled && !adConfig.listingEnabled && !multiSection) {
                // check if in general there are no ads
                // if top ads enabled
                if (adConfig.briefAds != null && adConfig.briefAds.isEnabled()) {
                    // No list ads are enabled, but a brief top ad may still take index 0.
                    ArrayList<Post> itemsWithTopAd = insertTopAd(activity, items.get(position));
                    pageItems.clear();
                    pageItems.add(position, itemsWithTopAd);
                }
            }
        }
    }

    // load feed
    private void loadFeed(boolean inBackground, Activity activity) {

        // load feed
        FeedRepository.getInstance(activity)
                .fetchFeed(inBackground, page, sections, new FeedRepository.FeedLoadListener() {
                    // Called with the fetched lists and the section index. Only the first inner
                    // list of items is read for that section.
                    @Override
                    public void onFeedLoaded(ArrayList<ArrayList<Post>> items, int position, boolean refresh) {
                        // hide loading
                        hideLoading();

                        // On a refresh result the existing posts are cleared first, so the merge
                        // below falls through to a plain add or slice copy.
                        if (refresh && pageItems.size() > position) {
                            pageItems.get(position).clear();
                        }
                        // if active page
                        if (pageItems.size() > position && pageItems.get(position) != null) {
                            // append data
                            appendPageItems(items.get(0), position, activity);
                        } else {
                            if (isMultiSection) {
                                // if multi section then handle it using copy page range
                                copyPageRange(items.get(0), position);
                            } else {
                                // The section has no list yet, so the result list is inserted at
                                // position.
                                pageItems.add(position, items.get(0));
                            }
                        }

                        // apply ads
                        applyAds(pageItems, position, isMultiSection, activity);
                        // Ads are placed before the adapter is notified, so a single layout pass
                        // shows both posts and ad slots.
                        adapter.notifyDataSetChanged();
                        noInternetLayout.setVisibility(View.GONE);
                    }
                }, new FeedRepository.FeedErrorListener() {
                    @Override
                    public void onError() {

                        hideLoading();
                        // if not from background fetch then notify adapter loading finished, and
                        // take back the page the scroll advanced, so the next scroll asks again
                        if (!inBackground) {
                            adapter.setLoading(false);
                            page--;
                        }

                        // The empty-state layout shows only when the first page of a
                        // single-section feed produced nothing. With the network up, the message
                        // switches from a connectivity error to "no data".
                        if (!isMultiSection && page == 1 && (pageItems.get(0) == null || pageItems.get(0).size() <= 0)) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            if (Helper.isNetworkAvailable(activity)) {
                                errorText.setText("No data found. Meanwhile, you can read your saved articles");
                            }
                        }

                    }
                }, this, isMultiSection, false);
        // Runs right after the request is issued, not after it returns. The jump to the top is
        // delayed by scrollToTop's own 200 ms.
        if (page == 1) {
            scrollToTop();
        }
    }

    private boolean isMultiSectionPage(CategoryItem categoryItem) {
        // categoryItem.id must be non-null, since equalsIgnoreCase is called on it.
        return categoryItem.id.equalsIgnoreCase("0");
    }

    private void scrollToTop() {
        // The scroll is posted 200 ms later on this thread instead of run at once, so it happens
        // after the current call and any adapter update in the same pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (itemsRecyclerView != null) {
                    itemsRecyclerView.scrollToPosition(0);
                }
            }
        }, 200);
    }

    // refresh feed
    private void refreshFeed(Activity activity) {

        // Always asks for page 1 with the refresh flag set. Unlike loadFeed, it replaces the
        // section's list outright instead of merging, and it ignores the listener's refresh
        // argument.
        FeedRepository.getInstance(activity)
                .fetchFeed(false, 1, sections,
                        new FeedRepository.FeedLoadListener() {
                            @Override
                            public void onFeedLoaded(ArrayList<ArrayList<Post>> items, int position, boolean refresh) {
                                hideLoading();
                                // replace the data only if the page list exists
                                if (pageItems.size() > position && pageItems.get(position) != null) {
                                    // clears the data if active data exist
                                    if (pageItems.get(position).size() > 0) {
                                        // The old list is emptied before being replaced, so
                                        // copyPageRange starts from an empty list.
                                        pageItems.get(position).clear();
                                    }
                                    // set the fresh data
                                    // if multi section then handle it using copy page range
                                    if (isMultiSection) {
                                        copyPageRange(items.get(0), position);
                                    } else {
                                        // The outer list now points at the fetched list object
                                        // itself, and ads are inserted straight into it.
                                        pageItems.set(position, items.get(0));
                                    }

                                    // reset all position counters
                                    nativeAdCount = 1;
                                    // Ad spacing must restart from index 0 of the new list.
                                    // Otherwise insertAds would continue from offsets that
                                    // belonged to the old one.
                                    nativeAdPosition = 0;
                                    nativeAdStart = 0;
                                    topAdsAdded = false;
                                    bannerAdCount = 1;
                                    bannerAdPosition = 0;
                                    bannerAdStart = 0;


                                    // apply ads
                                    applyAds(pageItems, position, isMultiSection, activity);
                                    // Clears the adapter's displayedItems list before the redraw.
                                    adapter.displayedItems.clear();

                                    adapter.notifyDataSetChanged();
                                }
                                // The empty-state layout is hidden on success even when the
                                // section list did not exist and nothing was replaced.
                                noInternetLayout.setVisibility(View.GONE);
                            }
                        }, new FeedRepository.FeedErrorListener() {
                            @Override
                            public void onError() {
                                // A toast appears only when the device is offline. page is not
                                // changed, because a refresh always targets page 1.
                                if (!Helper.isNetworkAvailable(activity)) {
                                    Toast.makeText(activity, AppConfig.getInstance(activity).networkUnavailableMessage, Toast.LENGTH_SHORT).show();
                                }
                                hideLoading();
                            }
                        }, this, isMultiSection, true);

    }


    /**
     * Returns quietly for null or empty links. Otherwise the link is handed to whatever app
     * handles ACTION_VIEW for that URI.
     */
    private static void openLink(String link, Activity activity) {
        if (link == null || TextUtils.isEmpty(link)) {
            return;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        activity.startActivity(browserIntent);
    }

    /**
     * Builds a fresh outer list with one empty list per section. It must run after sections is
     * filled and before the adapter is built on pageItems.
     */
    private void initPageLists(Activity activity) {
        pageItems = new ArrayList<>();
        int size = sections.size();
        for (int i = 0; i < size; i++) {
            // The list is added before the try, so a section whose analytics call fails still gets
            // its slot and the indices stay aligned.
            pageItems.add(new ArrayList<Post>());
            // record the category metric
            try {
                if (!isMultiSection) {
                    // Analytics are recorded only on single-section pages. An id that does not
                    // parse as a number throws, and that is caught below.
                    AnalyticsEvents.recordCategoryMetric(activity, sections.get(i).name, Double.parseDouble(sections.get(i).id));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads read-post ids into the adapter. It requires the adapter to exist, and any failure,
     * including a null adapter, is swallowed, which leaves no read marks.
     */
    private void loadSavedIds(Activity activity) {
        try {
            if (readStatusDatabase == null) {
                readStatusDatabase = ReadStatusDatabase.getInstance(activity);
            }
            // Empties the old list object before the field is pointed at the list returned by the
            // database.
            readIds.clear();
            readIds = readStatusDatabase.getReadIds(activity);
            adapter.setAllReadIds(readIds);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns how many of the grid's 2 columns an item takes. Outside low-RAM devices every item
     * returns the default of 2, which makes it full width. On low-RAM devices list items get 2
     * divided by their design's column count, so a count of 2 gives half width and 1 gives full
     * width.
     */
    public int spanSizeFor(int position, Activity activity, CategoryItem category) {
        int sectionColumnCount = 1;
        boolean fullWidth = false;
        int spanCount = 2;
        // Photos and videos categories use their own design. Any other type falls back to the news
        // design.
        DesignConfig sectionConfig = category.type.equalsIgnoreCase("photos") ?
                AppConfig.currentInstance().design.photoDesign :
                category.type.equalsIgnoreCase("videos") ?
                        AppConfig.currentInstance().design.videoDesign :
                        AppConfig.currentInstance().design.newsDesign;
        DesignConfig config = FeedLayoutHelper.resolveDesign(activity, sectionConfig, category.id);
        int lowRamCount = FeedLayoutHelper.getColumnCount(config);
        // Only low-RAM devices reach the per-item rules below. Every other device uses the
        // single-column default.
        if (Helper.isLowRamDevice(activity, activity.getWindowManager())) {
            // get section
            if (isMultiSection) {
                // View types 3 through 7 are treated as list items. Any other type, such as a
                // header, keeps the full span of 2.
                int type = adapter.getItemViewType(position);
                switch (type) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        // it is a list item view holder
                        // determine the right span count
                        int adjustedIndex = 0;
                        DesignConfig sectionDesign = null;
                        try {
                            FeedLayoutHelper feedLayoutHelper = FeedLayoutHelper.getInstance(activity, sections, pageItems, isMultiSection);
                            int selectedSection = feedLayoutHelper.findSectionIndex(position, pageItems);
                            int headerIndex = feedLayoutHelper.getHeaderPosition(sections.get(selectedSection));
                            // Index of the item within its section, counted from just after the
                            // header. Example: header at 10 and position 11 give 0, and position
                            // 12 gives 1.
                            adjustedIndex = (position - headerIndex) - 1;
                            // get design configuration for the selected index
                            sectionDesign = feedLayoutHelper.getDesign(selectedSection);
                            sectionColumnCount = FeedLayoutHelper.getColumnCount(sectionDesign);
                        } catch (Exception e) {
                            // If the lookup fails, sectionDesign stays null and the item uses the
                            // low-RAM column count.
                            e.printStackTrace();
                        }
                        // determine the span size
                        // if it is horizontal list design adjust the span size according to the given design
                        if (sectionDesign != null && sectionDesign.listStyle != null && sectionDesign.listStyle.horizontal) {
                            // the first item of a horizontal list fills the full width,
                            // the following ones are split by the section's column count
                            spanCount = (adjustedIndex == 0) ? 2 : 2 / sectionColumnCount;
                        } else {
                            // like a normal design
                            spanCount = 2 / lowRamCount;
                        }
                        break;
                }
            } else {
                // On a single-section page the leading rows take full width. With a list style
                // that is position 0, plus position 1 when the banner loader is enabled. Without a
                // list style, only position 0 does, and only when the loader is enabled.
                if (config.listStyle != null) {
                    if (adLoader != null && adLoader.isEnabled()) {
                        if (position == 0 || position == 1) {
                            fullWidth = true;
                        }
                    } else {
                        if (position == 0) {
                            fullWidth = true;
                        }
                    }
                } else {
                    if (adLoader != null && adLoader.isEnabled()) {
                        if (position == 0) {
                            fullWidth = true;
                        }
                    }
                }

                // Every position not forced to full width gets the low-RAM column split, for
                // example 2/2 = 1 column.
                if (!fullWidth) {
                    // it is a list item view holder
                    spanCount = 2 / lowRamCount;
                }

                Log.e("span", "spancount- " + spanCount + " pos- " + position);

            }
        }
        return spanCount;
    }

    // bind view
    void bindView(View rootView, Activity activity, CategoryItem categoryItem) {
        // The ad config is read once and kept across later bindView calls. A missing settings
        // entry leaves it null, and applyAds then adds no ads.
        if (adConfig == null) {
            try {
                adConfig = AppConfig.currentInstance().settings.adConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bannerAdConfig == null) {
            try {
                // Throws, and is caught, when adConfig is still null. Banner placement then has no
                // interval to use.
                bannerAdConfig = adConfig.listingConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Re-read on every bind. It stays at its previous value (null at first) if the lookup
            // fails.
            adLoader = AppConfig.currentInstance().settings.ads.banner.loader;
        } catch (Exception e) {
            e.printStackTrace();
        }

        noInternetLayout = rootView.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.INVISIBLE);

        // initializations
        inflatedLayout = rootView.findViewById(R.id.inflatedLL);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        itemsRecyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        loadMoreLayout = rootView.findViewById(R.id.ll_load_more);
        loadFreshLayout = rootView.findViewById(R.id.ll_load_fresh);
        spinner = rootView.findViewById(R.id.pw_spinner);
        shimmerView = rootView.findViewById(R.id.shimmer_view_container);
        errorText = rootView.findViewById(R.id.errorTV);
        // The feed background colours are parsed without a catch here, so an invalid colour string
        // throws out of bindView.
        itemsRecyclerView.setBackgroundColor(Color.parseColor(AppConfig.currentInstance().design.feedBackgroundColor));
        rootView.setBackgroundColor(Color.parseColor(AppConfig.currentInstance().design.backgroundColor));

        // layout manager and adapter to grid type view
        gridLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);

        // swipe to refresh layout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With a network, the swipe spinner is dropped and replaced by the load-fresh
                // layout, and the refresh runs 500 ms later. Offline, loading indicators are
                // cleared and a toast is shown.
                if (Helper.isNetworkAvailable(activity)) {
                    refreshRequested = true;
                    page = 1;
                    swipeRefreshLayout.setRefreshing(false);
                    loadFreshLayout.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshFeed(activity);
                        }
                    }, 500);
                } else {
                    hideLoading();
                    Toast.makeText(activity, AppConfig.getInstance(activity).networkUnavailableMessage, Toast.LENGTH_SHORT).show();
                }

            }
        });

        // gridlayout span size
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span sizes are computed for each position on demand, so they follow the
                // adapter's current contents.
                return spanSizeFor(position, activity, categoryItem);
            }
        });

        itemsRecyclerView.setLayoutManager(gridLayoutManager);

        // category "0" is the multi section type page
        isMultiSection = isMultiSectionPage(categoryItem);
        // set the background color
        if (isMultiSection) {
            try {
                // Multi-section pages use the home background colour, and an invalid value is
                // ignored.
                itemsRecyclerView.setBackgroundColor(Color.parseColor(AppConfig.currentInstance().design.home.backgroundColor));
            } catch (Exception ignored) {
            }
            if (AppConfig.currentInstance().design.home.categoryItems != null && AppConfig.currentInstance().design.home.categoryItems.size() > 0) {
                // sections is appended to, not replaced. Home categories are used when configured,
                // otherwise the page's own category.
                sections.addAll(AppConfig.currentInstance().design.home.categoryItems);
            } else {
                sections.add(categoryItem);
            }
        } else {
            try {
                // White is the fallback for types other than news, photos or videos. A colour that
                // does not parse leaves the background unchanged.
                String backgroundColor = "#FFFFFF";
                if (categoryItem.type.equalsIgnoreCase("news")) {
                    backgroundColor = AppConfig.currentInstance().design.newsDesign.backgroundColor;
                } else if (categoryItem.type.equalsIgnoreCase("photos")) {
                    backgroundColor = AppConfig.currentInstance().design.photoDesign.backgroundColor;
                } else if (categoryItem.type.equalsIgnoreCase("videos")) {
                    backgroundColor = AppConfig.currentInstance().design.videoDesign.backgroundColor;
                }
                itemsRecyclerView.setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (Exception ignored) {
            }
            sections.add(categoryItem);
        }

        // load shimmer
        if (!isMultiSection) {
            // A single-section page shows the shimmer placeholder, and a multi-section page shows
            // the spinner. hideLoading clears whichever one is visible.
            shimmerView.setVisibility(View.VISIBLE);
            shimmerView.startShimmerAnimation();
        }
        // show spinner
        else
            spinner.setVisibility(View.VISIBLE);
        // initialize page lists
        initPageLists(activity);
        // The adapter receives the same pageItems and sections objects this class changes later.
        // Category clicks cast the activity to MainActivityNewDesign, so the page must be hosted
        // by that activity.
        adapter = new BaseFeedAdapter(pageItems, isMultiSection, sections, activity, true) {
            @Override
            public void onCategoryClick(CategoryItem category) {
                ((MainActivityNewDesign) activity).openCategory(category);
            }

            @Override
            public void onLoadingChanged(boolean loading) {
                // Keeps isFetching in step with the adapter, which the scroll listener checks
                // before loading more.
                isFetching = loading;
            }
        };
        adapter.setAdContainer(inflatedLayout);
        adapter.setWindowManager(activity.getWindowManager());
        // Read ids are loaded after the adapter exists, since loadSavedIds passes them to it.
        loadSavedIds(activity);
        // The first load runs in background mode, so a failure does not decrement page.
        loadFeed(true, activity);
        // the initial load is not a user requested refresh
        refreshRequested = false;
        page = 1;
        if (!isMultiSection) {
            itemsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls can trigger a load. Example: first visible 18 with 4
                    // children gives 22; if the adapter has 22 items, the end is reached and a
                    // fetch is scheduled.
                    if (dy > 0) {
                        super.onScrolled(recyclerView, dx, dy);
                        visibleItemCount = recyclerView.getChildCount();
                        totalItemCount = gridLayoutManager.getItemCount();
                        firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = firstVisibleItem + visibleItemCount;
                        // All four must hold: no fetch in progress, the last item in view, no
                        // load-more indicator showing, and this end position not already used as a
                        // trigger.
                        boolean loadingCondition = !isFetching && lastVisibleItemPosition == totalItemCount && loadMoreLayout.getVisibility() != View.VISIBLE && lastLoadTrigger != lastVisibleItemPosition;
                        if (loadingCondition) {
                            // Recorded before the network check, so an offline attempt also toasts
                            // only once until the user scrolls up or the item count changes.
                            lastLoadTrigger = lastVisibleItemPosition;
                            if (Helper.isNetworkAvailable(activity)) {
                                adapter.setLoading(true);
                                adapter.notifyDataSetChanged();
                                // The page advances now but the fetch runs 500 ms later; a
                                // failed fetch takes it back. The visible loadMoreLayout blocks
                                // another trigger meanwhile.
                                page++;
                                loadMoreLayout.setVisibility(View.VISIBLE);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadFeed(false, activity);
                                    }
                                }, 500);
                            } else {
                                Toast.makeText(activity, AppConfig.getInstance(activity).networkUnavailableMessage, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    // if scrolling up then reset for last load trigger
                    if (dy < 0) {
                        // Lets the same end position trigger again after the user scrolls back up.
                        lastLoadTrigger = 0;
                    }


                }
            });
        }

        // The adapter is attached last, after the layout manager, the span lookup and the scroll
        // listener are in place.
        itemsRecyclerView.setAdapter(adapter);
    }

    /**
     * Called by FeedRepository through FeedViewCallback. A background load shows the load-fresh
     * layout and resets every ad counter, so ads are re-spaced from the start of the incoming
     * list.
     */
    @Override
    public void setLoading(boolean inBackground) {
        try {
            loadFreshLayout.setVisibility(inBackground ? View.VISIBLE : View.GONE);
            if (adapter != null) {
                if (inBackground) {
                    // reset ads counter
                    nativeAdCount = 1;
                    nativeAdPosition = 0;
                    nativeAdStart = 0;
                    topAdsAdded = false;
                    bannerAdCount = 1;
                    bannerAdPosition = 0;
                    bannerAdStart = 0;
                    // set read only
                    adapter.setReadOnly(true);
                } else {
                    // The adapter is read-only only while a background load is running.
                    adapter.setReadOnly(false);
                }
                // displayedItems is cleared in both cases. Any exception, such as a call before
                // bindView found the views, is printed and ignored.
                adapter.displayedItems.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // FeedFragment's calls
    void updateReadPosts(ArrayList<String> readIds) {
        // Requires bindView to have created the adapter, and redraws every row so read marks
        // update.
        adapter.setAllReadIds(readIds);
        adapter.notifyDataSetChanged();
    }

    void refresh(Activity activity) {
        // Resets paging so the next scroll load asks for page 2 after the page-1 refresh.
        page = 1;
        refreshFeed(activity);
    }

    void updateCity(String city) {
        // Stores the city name on the adapter and redraws every row. The adapter must already
        // exist.
        adapter.setCityName(city);
        adapter.notifyDataSetChanged();
    }

}
