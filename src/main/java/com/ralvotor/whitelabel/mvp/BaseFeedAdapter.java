/*
 * Feeds a RecyclerView either as one flat list of posts or, in grouped mode, as stacked home-page
 * sections, each made of a header row followed by its post rows, a single carousel or scroller
 * row, or nothing more. Each position is turned back into a section index and an index within that
 * section by walking items with getSectionConfig, so countItems, isSectionStart, toSectionIndex
 * and countItemsBefore must agree on the same row counts. getItemViewType picks a numeric view
 * type from the section's CategoryItem subclass or the card layout, inflateViewHolder inflates the
 * matching layout and bindViewItem dispatches to the binder for that type. items and sections are
 * parallel lists indexed by section, and the flat list takes its posts from sections.get(0).
 * Subclasses supply the category click and the reaction to loading changes.
 */
package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.Cricket.CricketView;
import com.ralvotor.whitelabel.FeedActivities.BookmarkedPostsActivity;
import com.ralvotor.whitelabel.FeedActivities.BookmarkStore;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryListHolder;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.FeedActivities.adapters.ItemViewHolder;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeView;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.BannerAd;
import com.ralvotor.whitelabel.config.BaseCard;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.NativeAdCard;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.model.AdConfig;
import com.ralvotor.whitelabel.config.model.PostCardLayout;
import com.ralvotor.whitelabel.config.model.CricketSection;
import com.ralvotor.whitelabel.config.model.CustomCatSection;
import com.ralvotor.whitelabel.config.model.CustomDoubleSection;
import com.ralvotor.whitelabel.config.model.CustomMiscSection;
import com.ralvotor.whitelabel.config.model.DesignConfig;
import com.ralvotor.whitelabel.config.EpaperCategories;
import com.ralvotor.whitelabel.config.model.EpaperSection;
import com.ralvotor.whitelabel.config.model.GradientSpec;
import com.ralvotor.whitelabel.config.model.HoroscopeSection;
import com.ralvotor.whitelabel.config.model.SectionItem;
import com.ralvotor.whitelabel.config.model.SectionStyle;
import com.ralvotor.whitelabel.config.model.TopAdSection;
import com.ralvotor.whitelabel.config.model.WeatherCard;
import com.ralvotor.whitelabel.config.model.WebpageCard;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.epaper.EpaperView;
import com.ralvotor.whitelabel.misc.MiscSectionBinder;
import com.ralvotor.whitelabel.other.ads.AdManager;
import com.ralvotor.whitelabel.other.ads.NativeAdRenderer;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;
import com.ralvotor.whitelabel.weather.WeatherLocation;
import com.ralvotor.whitelabel.weather.WeatherView;
import com.ralvotor.whitelabel.webcard.WebCardBinder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseFeedAdapter extends RecyclerView.Adapter {
    /**
     * True only when the bookmark-list constructor is given true; it hides the bookmark bar,
     * blocks the ad slot shift in selectLayout and is passed on to Helper.setupToolbar.
     */
    public boolean bookmarkMode = false;
    /**
     * Post lists per section, parallel to items: in grouped mode sections.get(i) holds the posts
     * of items.get(i), and the flat list reads its posts from sections.get(0). Both constructors
     * keep the caller's reference, so removeItem and insertPost also change the caller's lists.
     */
    public ArrayList<ArrayList<Post>> sections = new ArrayList<>();
    /**
     * Categories whose carousel or posts card has been bound once; bindCardList and bindPosts
     * check it by id to decide whether a later bind must redo the work. This class only ever adds
     * to it.
     */
    public ArrayList<CategoryItem> displayedItems = new ArrayList<>();
    /**
     * Set through setLoading, which also calls onLoadingChanged.
     */
    public boolean loading = false;
    /**
     * Section descriptors in display order; in grouped mode its size is the number of sections and
     * therefore of header rows.
     */
    ArrayList<CategoryItem> items = new ArrayList<>();
    /**
     * Chooses between the sectioned home layout (true) and a single flat post list (false); every
     * position helper branches on it.
     */
    boolean groupedMode = false;
    /**
     * Created with the adapter, so it posts to the looper of the thread that builds the adapter;
     * used to delay native ad rendering and posts-card rebinds.
     */
    Handler handler = new Handler();
    Activity activity;
    /**
     * Set only by the first constructor; together with an enabled adLoader and a network it moves
     * the list-type layout to the second row of a flat list.
     */
    private boolean adsEnabled;
    /**
     * Top-banner loader from the app config; besides gating the slot shift it sizes the ad in
     * type-28 rows. Null when the config chain lacks it.
     */
    private AdConfig.AdLoader adLoader;
    /**
     * Bookmark store read and written by the bookmark buttons; only the first constructor creates
     * it.
     */
    BookmarkStore bookmarks;

    private boolean hasHeaderItem = false;

    /**
     * Set by setAdContainer and handed to Helper.setupToolbar and Helper.showShareOptions; null
     * until set.
     */
    private LinearLayout adContainer;

    /**
     * Weather city; when null or empty at bind time it is read from the WeatherLocation
     * preferences and kept for later binds. setCityName overrides it.
     */
    private String cityName;
    /**
     * Read ids used by Helper.dimReadPost and passed on to nested lists. setAllReadIds replaces the
     * reference.
     */
    private ArrayList<String> allReadIds = new ArrayList<String>();
    private int pageNumber = 1;
    /**
     * Listing banner settings used for type-31 rows; null when the config lacks them.
     */
    private BannerAd adSettings;
    private View webViewCard;
    /**
     * Passed to each carousel's setData; set through setReadOnly.
     */
    private boolean readOnly;
    WindowManager windowManager;
    /**
     * Renderer of the most recently bound native ad row; each type-20 bind replaces it once its
     * 100 ms delay runs.
     */
    NativeAdRenderer nativeAd;
    private View weatherView;
    private View horoscopeView;
    private View cricketView;
    private View miscView;
    private View epaperView;

    /**
     * Main feed constructor: copies items, keeps sections by reference and reads both banner ad
     * settings from the current AppConfig.
     */
    public BaseFeedAdapter(ArrayList<ArrayList<Post>> sections, boolean groupedMode, ArrayList<CategoryItem> items, Activity activity, boolean adsEnabled) {
        this.sections = sections;
        this.groupedMode = groupedMode;
        this.adsEnabled = adsEnabled;
        // Shallow copy: the list order belongs to this adapter, but the CategoryItem objects are
        // shared with the caller. sections is kept as the same reference, so changes to the
        // caller's post lists show here.
        this.items = (ArrayList<CategoryItem>) items.clone();
        this.activity = activity;

        if (bookmarks == null) {
            // The store is built on the activity and answers isBookmarked, addBookmark and
            // removeBookmark in bindBookmarkButtons.
            bookmarks = new BookmarkStore(activity);
        }

        if (adLoader == null) {
            // Any missing link in this config chain throws. The exception is printed and adLoader
            // stays null, which turns off the ad slot shift in selectLayout.
            try {
                adLoader = AppConfig.currentInstance().settings.ads.banner.loader;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Read in its own try block, apart from adLoader, so a config that has only one of the two
        // still enables that one ad row type.
        if (adSettings == null) {
            try {
                adSettings = AppConfig.currentInstance().settings.ads.bannerAd;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bookmark-list constructor. bookmarks, adLoader and adSettings stay null and adsEnabled stays
     * false, so selectLayout never shifts the list-type slot. Bookmark buttons are bound only when
     * bookmarkMode is false.
     */
    public BaseFeedAdapter(ArrayList<ArrayList<Post>> sections, boolean groupedMode, ArrayList<CategoryItem> items, BookmarkedPostsActivity activity, boolean bookmarkMode) {
        this.sections = sections;
        this.groupedMode = groupedMode;
        this.items = (ArrayList<CategoryItem>) items.clone();
        this.bookmarkMode = bookmarkMode;
        this.activity = activity;
    }

    /**
     * Row count. Grouped: one header row per item, plus, for sections with a config, all posts of
     * a blocklist or one row otherwise; sections without a config add nothing. Example: a 3-post
     * blocklist, a weather card and a carousel give 3 + 3 + 0 + 1 = 7 rows. Flat: the size of
     * sections.get(0), plus one if hasHeaderItem, or 0 when there is no first list.
     */
    private int countItems() {
        int count = 0;
        if (groupedMode) {
            count = items.size();
            for (int i = 0; i < items.size(); i++) {
                DesignConfig sectionConfig = getSectionConfig(i);
                if (sectionConfig != null) {
                    if (sectionConfig.type.equalsIgnoreCase("blocklist")) {
                        // A blocklist whose post list does not exist yet at index i adds no rows
                        // beyond its header.
                        if (sections != null && sections.size() > i)
                            count += sections.get(i).size();
                    } else
                        count++;
                }
            }
        } else {
            if (sections.size() > 0 && sections.get(0) != null) {
                count = sections.get(0).size();
                if (hasHeaderItem) {
                    count = count + 1;
                }
            }
        }
        return count;
    }

    /**
     * Returns the section's listTypeLayout for one slot, if it is set and enabled, and dc.layout
     * for every other row. The slot is row 0 of the section, or row 1 in a flat list with ads
     * active; so in a flat list with ads the second post gets the list-type card and the first
     * gets the normal one.
     */
    private PostCardLayout selectLayout(int currentSection, int currentPosition, DesignConfig dc) {
        int position = 0;

        // With ads shown in a plain list, the list-type layout moves to the second slot
        if (this.adLoader != null && adLoader.isEnabled() && Helper.isNetworkAvailable(activity) && !bookmarkMode && !groupedMode && adsEnabled) {
            position = 1;
        }

        if(currentPosition==position){
            // list type
            PostCardLayout listTypeLayout = dc.listTypeLayout;
            if(listTypeLayout != null && listTypeLayout.enabled){
                return listTypeLayout;
            }
            return dc.layout;
        }
        return dc.layout;
    }

    /**
     * Sets the row click by post type: videos and the default branch open the story detail on a
     * section's list at currentPosition, photos open the gallery. currentSection and
     * currentPosition are captured at bind time and must index sections directly, which bindItem's
     * conversion provides.
     */
    private void bindItemClick(View view, final Post post, final int currentSection, final int currentPosition) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Videos open through Helper.openStoryDetail even when offline; the message is shown
                // after the open call.
                if (post.postType.equalsIgnoreCase("videos")) {
                    Helper.openStoryDetail(activity, sections.get(currentSection), currentPosition, 2);
                    if (!Helper.isNetworkAvailable(activity)) {
                        Helper.showToast(activity, "Network not available.");
                    }
                } else if (post.postType.equalsIgnoreCase("photos")) {

                    // Photo posts open the gallery. With swipe enabled, the gallery gets this
                    // section's posts filtered by type, handed over through StoryListHolder. pos is the
                    // clicked post's index in that filtered list, or -1 from indexOf if it was
                    // left out. Without swipe only the clicked post is passed, at position 0.
                    Intent intent = new Intent(activity, PhotoGalleryActivity.class);
                    intent.putExtra("post", post);
                    if (AppConfig.currentInstance().settings.gallery.swipeEnabled) {

                        ArrayList<Post> filteredPosts = new ArrayList<Post>();

                        ArrayList<Post> posts = sections.get(currentSection);
                        for (int i = 0; i < posts.size(); i++) {
                            Post currentPost = posts.get(i);
                            // Only news, videos, photos and astro posts go into the gallery list,
                            // so pos can differ from currentPosition. Example: a section [ad,
                            // news, photos] clicked at index 2 gives pos 1.
                            if (currentPost.type.equalsIgnoreCase("news") ||
                                    currentPost.type.equalsIgnoreCase("videos") ||
                                    currentPost.type.equalsIgnoreCase("photos") ||
                                    currentPost.type.equalsIgnoreCase("astro")) {
                                filteredPosts.add(currentPost);
                            }


                        }


                        int pos = currentPosition;

                        if (post != null) {
                            pos = filteredPosts.indexOf(post);
                        }


                        // Set before startActivity, so the holder already contains this list when
                        // the gallery starts.
                        StoryListHolder.setPosts((filteredPosts));


                        intent.putExtra("pos", pos);
                    } else {
                        // An earlier list left in the holder would be shown instead of this post.
                        StoryListHolder.setPosts(null);
                        intent.putExtra("pos", 0);
                    }
                    intent.putExtra("title", post.title);
                    activity.startActivity(intent);
                } else {
                    openPostDefault();
                }
            }

            // The flat list always opens from sections.get(0), where currentPosition equals the
            // adapter position; grouped mode uses the section's own list.
            private void openPostDefault() {
                if (!groupedMode) {
                    Helper.openStoryDetail(activity, sections.get(0), currentPosition, 2);
                } else {
                    Helper.openStoryDetail(activity, sections.get(currentSection), currentPosition, 2);
                }

            }
        });


    }

    /**
     * Both images of a double section take the margins and height of item 0. The height is the
     * larger of that item's height and the view's minimum height, which is read only on API 16 and
     * up; item height 200 against a minimum of 150 gives 200.
     */
    private void applyImageMargins(ImageView imageView, ArrayList<CustomDoubleSection.Item> items) {
        LinearLayout.LayoutParams cardViewLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        cardViewLayoutParams.setMargins(
                (int) items.get(0).margins[0],
                (int) items.get(0).margins[1],
                (int) items.get(0).margins[2],
                (int) items.get(0).margins[3]);
        int currentImageHeight = 0;
        if (Build.VERSION.SDK_INT > 15) {
            currentImageHeight = imageView.getMinimumHeight();
        }

        int finalImageHeight = items.get(0).height > currentImageHeight ? items.get(0).height : currentImageHeight;
        cardViewLayoutParams.height = finalImageHeight;
    }

    /**
     * Accepts l, c or r in any case; an empty or other value leaves the view's gravity as it was,
     * which on a recycled view is whatever the previous bind set.
     */
    private void setTextGravity(TextView view, String s) {
        if (Helper.isNotEmpty(s)) {
            if (s.equalsIgnoreCase("l")) {
                view.setGravity(Gravity.LEFT);
            } else if (s.equalsIgnoreCase("c")) {
                view.setGravity(Gravity.CENTER);
            } else if (s.equalsIgnoreCase("r")) {
                view.setGravity(Gravity.RIGHT);
            }
        }
    }

    /**
     * Binds one post card. In grouped mode the post index is the position minus the rows of
     * earlier sections and this section's header: with a 3-post blocklist first, position 2 maps
     * to section 0, index 2 - 0 - 1 = 1. Every color string read from the card layout goes through
     * Color.parseColor and must be a valid color.
     */
    private void bindItem(final ItemViewHolder holder, int position, int viewType) {
        int currentSection = 0;

        int currentPosition = position;

        Post post = null;

        if (groupedMode) {
            currentSection = toSectionIndex(position);

            currentPosition = countItemsBefore(currentSection);

            currentPosition = position - currentPosition - 1; //previous section item count , - header of current section item


            post = sections.get(currentSection).get(currentPosition);
        } else {
            post = sections.get(0).get(currentPosition);
        }

        DesignConfig dc = getSectionConfig(currentSection);

        PostCardLayout cardLayout = selectLayout(currentSection,currentPosition, dc);

        // Non-banner cards wrap their content; banner cards get a fixed height, the larger of the
        // card's minimum height (API 16 and up) and bannerHeight, so bannerHeight 90 against a
        // minimum of 120 gives 120.
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (cardLayout.layoutType.equalsIgnoreCase("banner") || cardLayout.layoutType.equalsIgnoreCase("leftImageBanner") || cardLayout.layoutType.equalsIgnoreCase("rightImageBanner")) {
            height = 0;
            if (Build.VERSION.SDK_INT > 15) {
                height = holder.cardView.getMinimumHeight();
            }
            if ((int) cardLayout.bannerHeight > height) {
                height = (int) cardLayout.bannerHeight;
            }
        }

        //Card background color
        holder.cardView.setCardBackgroundColor(Color.parseColor(cardLayout.cardColor));
        // A radius of 0 keeps whatever radius the card already has from its layout or an earlier
        // bind.
        if (cardLayout.cornerRadius != 0) {
            holder.cardView.setRadius(cardLayout.cornerRadius);
        }

        //card

        RelativeLayout.LayoutParams cardViewLayoutParams = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
        cardViewLayoutParams.setMargins((int) cardLayout.margins[0],
                (int) cardLayout.margins[1],
                (int) cardLayout.margins[2],
                (int) cardLayout.margins[3]);
        cardViewLayoutParams.height = height;
        holder.cardView.setLayoutParams(cardViewLayoutParams);

        Helper.applyRippleForeground(activity, holder.cardView);


        //border

        if (cardLayout.border != null && cardLayout.border.visible) {
            holder.borderView.setVisibility(View.VISIBLE);
            holder.borderView.setBackgroundColor(Color.parseColor(cardLayout.border.color));

            RelativeLayout.LayoutParams borderViewLayoutParams = (RelativeLayout.LayoutParams) holder.borderView.getLayoutParams();
            borderViewLayoutParams.setMargins((int) cardLayout.border.margins[0],
                    (int) cardLayout.border.margins[1],
                    (int) cardLayout.border.margins[2],
                    (int) cardLayout.border.margins[3]);
            borderViewLayoutParams.height = (int) Helper.dipToPixels(activity, 1.0F);
            holder.borderView.setLayoutParams(borderViewLayoutParams);
        } else {
            holder.borderView.setVisibility(View.GONE);
        }

        //title
        holder.titleView.setText(post.title);
        setTextGravity(holder.titleView, cardLayout.titleGravity);
        holder.titleView.setTextColor(Color.parseColor(cardLayout.titleColor));
        holder.titleView.setTextSize(cardLayout.titleSize);
        holder.titleView.setMaxLines(3);

        holder.subtitleView.setText(Helper.buildPostSubtitle(post, cardLayout, activity));
        holder.subtitleView.setTextSize(cardLayout.subtitleSize);
        setTextGravity(holder.subtitleView, cardLayout.subtitleGravity);

        // The subtitle takes no space when Helper.buildPostSubtitle yields empty text.
        if (holder.subtitleView.getText().length() == 0) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
        }
        holder.imageView.setVisibility(View.VISIBLE);

        Helper.setPostTypeIcon(post, holder.typeIcon);
        loadThumbnail(holder, post, cardLayout);

        if (Helper.isNotEmpty(post.tagline) &&  cardLayout.showTagline) {
            holder.tagline.setText(post.tagline);
            holder.tagline.setVisibility(View.VISIBLE);
            setTextGravity(holder.tagline, cardLayout.taglineGravity);
            holder.tagline.setTextColor(Color.parseColor(cardLayout.taglineColor));
            holder.tagline.setTextSize(cardLayout.smallTextSize);
        } else {
            holder.tagline.setVisibility(View.GONE);
        }


        // Some card layouts have no source view, so it can be null. The source falls back to the
        // category name when the post has none, and its color comes from the global design colors
        // rather than the card layout.
        if (holder.sourceView != null) {
            String source = "";
            if (Helper.isNotEmpty(post.source)) {
                source = post.source;
            } else {
                source = post.categoryName;
            }


            if (Helper.isNotEmpty(source) && cardLayout.showSource) {
                holder.sourceView.setText(source);
                holder.sourceView.setVisibility(View.VISIBLE);
                holder.sourceView.setTextColor(Color.parseColor(AppConfig.currentInstance().design.colors.sourceColor));
                holder.sourceView.setTextSize(cardLayout.smallTextSize);
            } else {
                holder.sourceView.setVisibility(View.GONE);
            }
        }


        bindSourceLabel(holder, post, currentSection, currentPosition, cardLayout);
        bindItemClick(holder.itemView, post, currentSection, currentPosition);
        holder.bind(activity, true, cardLayout, post);

        // Given the filled image, title and subtitle views together with the read-id list, so read
        // state is applied after the card's text is set.
        Helper.dimReadPost(holder.imageView, holder.titleView, holder.subtitleView, post, activity, allReadIds);

        // A failure while setting up the toolbar is printed and the rest of the card stays bound.
        try {
            Helper.setupToolbar(holder.extrasView, post, cardLayout, activity, bookmarkMode, adContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only the imageThenTitle row type (3) has its bookmark bar handled here; other card types
        // keep the bar as their layout defines it.
        if (Helper.isNotEmpty(cardLayout.layoutType) && viewType == 3) {
            if (cardLayout.showActions && !bookmarkMode) {
                bindBookmarkButtons(holder, post);
            } else {
                holder.bookmarkBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the header only in grouped mode with a visible style, a home header config and a
     * non-empty post list; position here is the section index, not the adapter position. Height is
     * the larger of itemHeight and the container's minimum height, and the style's padding is
     * applied as layout margins.
     */
    private void bindCategoryHeader(ItemViewHolder holder, final CategoryItem category,
    SectionStyle sectionStyle, final int position) {
        if (groupedMode && sectionStyle != null && sectionStyle.visible && AppConfig.getInstance(activity).design.home.header != null && sections.size() > 0 && (sections.get(position).size() > 0)) {
            holder.headerContainer.setVisibility(View.VISIBLE);
            holder.headerTitle.setText(category.name);
            holder.headerTitle.setTextSize(sectionStyle.titleSize);
            RelativeLayout.LayoutParams currentLayoutParams = (RelativeLayout.LayoutParams) holder.headerContainer.getLayoutParams();
            int minimumHeight = 0;
            if (Build.VERSION.SDK_INT > 15) {
                minimumHeight = holder.headerContainer.getMinimumHeight();
            }


            int finalHeight = (int) sectionStyle.itemHeight > minimumHeight ? (int) sectionStyle.itemHeight : minimumHeight;

            currentLayoutParams.height = finalHeight;

            currentLayoutParams.setMargins((int) sectionStyle.padding[0],
                    (int) sectionStyle.padding[1],
                    (int) sectionStyle.padding[2],
                    (int) sectionStyle.padding[3]);

            // With useArrow on, the configured text goes on nextArrow. With it off, moreArrow shows
            // it instead, so either way the header has a button that opens the category.
            if (sectionStyle.viewAll.useArrow) {
                holder.nextArrow.setVisibility(View.VISIBLE);
                holder.nextArrow.setTextSize(sectionStyle.viewAll.fontSize);
                holder.moreArrow.setVisibility(View.GONE);
                // One specific application package shows a fixed glyph instead of the configured
                // title.
                if (activity.getPackageName().equalsIgnoreCase("com.example.dailyportal")) {
                    holder.nextArrow.setText("\u276f");
                } else {
                    holder.nextArrow.setText(sectionStyle.viewAll.title);
                }

            } else {
                holder.nextArrow.setVisibility(View.GONE);
                holder.moreArrow.setVisibility(View.VISIBLE);
                holder.moreArrow.setTextSize(sectionStyle.viewAll.fontSize);
                if (activity.getPackageName().equalsIgnoreCase("com.example.dailyportal")) {
                    holder.moreArrow.setText("\u276f ");
                } else {
                    holder.moreArrow.setText(sectionStyle.viewAll.title);
                }


            }
            holder.headerTitle.setTextColor(Color.parseColor(sectionStyle.fontColor));

            // The background color is passed along as well; applyBackground uses it only when the
            // gradient has fewer than two colors.
            if (sectionStyle.gradient != null && sectionStyle.gradient.valid) {
                int color = Color.parseColor(sectionStyle.backgroundColor);
                applyBackground(sectionStyle.gradient, holder.headerContainer, color);
            } else {
                holder.headerContainer.setBackgroundColor(Color.parseColor(sectionStyle.backgroundColor));
            }

            // Both buttons get the same listener even though only one is visible, so flipping
            // useArrow needs no other change.
            holder.moreArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCategoryClick(category);
                }
            });
            holder.nextArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCategoryClick(category);
                }
            });
            holder.moreArrow.setTextColor(Color.parseColor(sectionStyle.viewAll.fontColor));
            holder.nextArrow.setTextColor(Color.parseColor(sectionStyle.viewAll.fontColor));
        } else {
            // Clearing the header keeps a recycled holder from showing another section's title.
            holder.headerContainer.setVisibility(View.GONE);
            holder.headerTitle.setText("");
            holder.moreArrow.setText("");
            holder.moreArrow.setVisibility(View.GONE);

        }

        // Both spacers are hidden on every bind; bindCategory then sets the spacer's height again.
        holder.spacer.setVisibility(View.GONE);
        holder.footerSpacer.setVisibility(View.GONE);
    }

    /**
     * Shows the bookmark and share bar and sets the bookmark icon from the store's current state,
     * filled when bookmarked and outline otherwise. Any exception is printed; the bar is already
     * visible by then.
     */
    private void bindBookmarkButtons(final ItemViewHolder holder, final Post post) {
        try {
            holder.bookmarkBar.setVisibility(View.VISIBLE);

            final com.joanzapata.iconify.IconDrawable bookmarkDrawable = new com.joanzapata.iconify.IconDrawable(activity, com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_bookmark).colorRes(R.color.black).sizeDp(20);
            final com.joanzapata.iconify.IconDrawable bookmarkDrawableOutline = new com.joanzapata.iconify.IconDrawable(activity, com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_bookmark_o).colorRes(R.color.black).sizeDp(20);


            if (bookmarks.isBookmarked(post.id)) {
                holder.bookmarkIcon.setImageDrawable(bookmarkDrawable);
            } else {
                holder.bookmarkIcon.setImageDrawable(bookmarkDrawableOutline);
            }
            final com.joanzapata.iconify.IconDrawable shareDrawableOutline = new com.joanzapata.iconify.IconDrawable(activity, com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_share_square_o).colorRes(R.color.black).sizeDp(20);
            holder.shareIcon.setImageDrawable(shareDrawableOutline);

            holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The store is checked again at click time, so the toggle follows the current
                    // state rather than the state at bind; the icon is swapped before the store
                    // changes.
                    if (bookmarks.isBookmarked(post.id)) {
                        holder.bookmarkIcon.setImageDrawable(bookmarkDrawableOutline);
                        bookmarks.removeBookmark(post.id);


                    } else {
                        holder.bookmarkIcon.setImageDrawable(bookmarkDrawable);
                        bookmarks.addBookmark(post);


                    }
                }
            });


            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Helper.showShareOptions(post, activity, adContainer);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Banner layouts have no category label and are skipped. The label shows the post's category
     * name, coloured with the labelColor of items at currentSection, or of item 0 when
     * currentSection is past the end.
     */
    private void bindSourceLabel(ItemViewHolder holder, Post post, int currentSection, int currentPosition, PostCardLayout cardLayout) {
        if (!cardLayout.layoutType.equalsIgnoreCase("banner") && !cardLayout.layoutType.equalsIgnoreCase("leftImageBanner") && !cardLayout.layoutType.equalsIgnoreCase("rightImageBanner")) {
            holder.sourceLabel.setText(post.categoryName);
            try {
                CategoryItem cat = items.get(items.size() > currentSection ? currentSection : 0);
                if (cat.labelColor != null && !TextUtils.isEmpty(cat.labelColor)) {
                    holder.sourceLabel.setBackgroundColor(Color.parseColor(cat.labelColor));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The post is kept in the tag so it can be read back from the label view.
            holder.sourceLabel.setTag(post);

            if (cardLayout.showCategoryLabel) {
                // Tablets show the label only on a section's first post, phones on every post.
                if (Helper.isTablet(activity)) {
                    if (currentPosition == 0) {
                        holder.sourceLabel.setVisibility(View.VISIBLE);
                    } else {
                        holder.sourceLabel.setVisibility(View.GONE);
                    }
                } else {
                    holder.sourceLabel.setVisibility(View.VISIBLE);
                }
            } else {
                holder.sourceLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * imageRatio is "width,height". Both parts go through dipToPixels, so the density cancels out in
     * the ratios. With the default 4,3 on a 1080 px wide screen, inHeight = 3/4 * 1080 = 810 px. A
     * banner with bannerHeight 90 gets inWidth = 4/3 * 90 = 120 px.
     */
    private void loadThumbnail(ItemViewHolder holder, Post post, PostCardLayout cardLayout) {
        ImageView imageView = holder.imageView;
        DisplayMetrics displayMetrics = Helper.getDisplayMetrics(activity);

        int deviceHeight = displayMetrics.heightPixels;
        int deviceWidth = displayMetrics.widthPixels;

        String size = Helper.isNotEmpty(cardLayout.imageRatio) ? cardLayout.imageRatio : "4,3";

        String[] parts = size.split(",");
        double imageHeight = Helper.dipToPixels(activity, Float.parseFloat(parts[1]));
        double imageWidth = Helper.dipToPixels(activity, Float.parseFloat(parts[0]));

        float aspectRatio = (float) (imageWidth / imageHeight);

        double inHeight = (imageHeight / imageWidth) * deviceWidth;

        double inWidth = (imageWidth / imageHeight) * cardLayout.bannerHeight;


        String url = post.imageUrl;
        int defaultPlaceHolder = R.drawable.placeholder_default_image;
        // Banner layouts fix the image width from bannerHeight and prefer the square image, then
        // the thumbnail; other layouts fix the height from the screen width and reset the card
        // height to wrap content.
        if (cardLayout.layoutType.equalsIgnoreCase("banner") || cardLayout.layoutType.equalsIgnoreCase("leftImageBanner") || cardLayout.layoutType.equalsIgnoreCase("rightImageBanner")) {
            url = Helper.isNotEmpty(post.squareImage) ? post.squareImage : post.thumbnail;
            // bannerHeight 0 gives inWidth 0, which leaves the layout's own width.
            if (inWidth != 0) {
                imageView.getLayoutParams().width = (int) inWidth;
            }
            imageView.requestLayout();
            defaultPlaceHolder = R.drawable.placeholder_default_image_square;

        } else {
            // With a zero computed height the image fills its parent's height instead.
            if (inHeight != 0) {
                imageView.getLayoutParams().height = (int) inHeight;
                holder.cardView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.cardView.requestLayout();
            } else {
                imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            imageView.requestLayout();
        }


        // url and videoUrl are compared with equalsIgnoreCase, so both must be non-null; an empty
        // URL falls back to the video's thumbnail or, without a video, the placeholder.
        if (url.equalsIgnoreCase("")) {

            if (post.videoUrl.equalsIgnoreCase("")) {
                imageView.setImageResource(defaultPlaceHolder);
                imageView.setVisibility(View.VISIBLE);
            } else {
                // The id is everything after "?v=", or without that marker the last path segment,
                // as in a short share link.
                String videoId = post.videoUrl.contains("?v=") ? post.videoUrl.substring(post.videoUrl.indexOf("?v=") + 3, post.videoUrl.length())
                        : post.videoUrl.substring(post.videoUrl.lastIndexOf('/') + 1);
                // The id goes into the video host's default thumbnail path; the placeholder shows
                // until Picasso finishes.
                String thumbnail = "http://img.youtube.com/vi/" + videoId + "/default.jpg";
                if (thumbnail != null && !TextUtils.isEmpty(thumbnail)) {
                    Picasso.with(activity).load(thumbnail).placeholder(defaultPlaceHolder).into(imageView);
                }

                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            // The placeholder is set first, so a recycled view does not keep the previous post's
            // image while Picasso loads.
            imageView.setImageResource(defaultPlaceHolder);
            if (url != null && !TextUtils.isEmpty(url)) {
                Picasso.with(activity).load(url).placeholder(defaultPlaceHolder).into(imageView);
            }
            imageView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * With two or more color strings, draws a linear gradient with stops at 0, 0.5 and 1, and
     * colors past the third are ignored. The end point comes from the view's size when the shader
     * is built: diagonal runs to the bottom-right corner, vertical straight down, any other or
     * empty type straight across. With fewer than two colors the view gets the solid
     * backgroundColor.
     */
    public static void applyBackground(final GradientSpec spec, final View view, int backgroundColor) {
        List<String> gradientColor = spec.colors;

        if (gradientColor != null && gradientColor.size() > 1) {
            final int color1 = Color.parseColor(gradientColor.get(0));
            final int color2 = Color.parseColor(gradientColor.get(1));
            // Two-color gradients end on the second color
            final int color3 = gradientColor.size() > 2 ? Color.parseColor(gradientColor.get(2)) : color2;
            ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {

                @Override
                public Shader resize(int width, int height) {
                    LinearGradient linearGradient = null;


                    int endY = 0;
                    int endX = 0;
                    if (Helper.isNotEmpty(spec.type)) {

                        if (spec.type.equalsIgnoreCase("diagonal")) {
                            endX = view.getWidth();
                            endY = view.getHeight();

                        } else if (spec.type.equalsIgnoreCase("vertical")) {
                            endX = 0;
                            endY = view.getHeight();

                        } else {
                            endX = view.getWidth();
                            endY = 0;
                        }
                    } else {
                        endX = view.getWidth();
                        endY = 0;
                    }

                    // With two colors the middle and end stops share the second color, so the
                    // blend finishes at the midpoint and the far half is solid.
                    linearGradient = new LinearGradient(0, 0, endX, endY,
                            new int[]{color1, color2, color3},
                            new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);

                    return linearGradient;

                }
            };


            // A PaintDrawable with a shader factory asks for a new shader whenever its bounds
            // change, so the gradient follows the view's size.
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(shaderFactory);
            view.setBackground(paint);
        } else {
            view.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Returns the home section at the same index as position, and only if its type is
     * "category_detail"; null otherwise. items and home.sectionItems must therefore be in the same
     * order.
     */
    private SectionItem findCategoryDetail(int position) {
        ArrayList<SectionItem> items = AppConfig.getInstance(activity).design.home.sectionItems;
        SectionItem item = null;
        for (int i = 0; i < items.size(); i++) {
            if (position == i) {
                if (items.get(i).sectionType.equalsIgnoreCase("category_detail")) {
                    item = items.get(i);
                    break;
                }
            }
        }


        return item;
    }


    private void openEpaper() {
        Helper.openEpaperHome(activity);
    }

    /**
     * Linear search by id, ignoring case; categoryItem.id must be non-null. Two categories with
     * the same id count as one, so the second is treated as already shown.
     */
    private boolean isAlreadyShown(CategoryItem categoryItem) {

        boolean alreadyDisplayed = false;
        for (int i = 0; i < displayedItems.size(); i++) {
            if (categoryItem.id.equalsIgnoreCase(displayedItems.get(i).id)) {
                alreadyDisplayed = true;
                break;
            }
        }


        return alreadyDisplayed;
    }

    /**
     * Grouped mode: only category_detail sections have a config. Every other section yields null
     * and counts as a lone header row in the position math. Plain list: the config is chosen by
     * the type of items.get(currentSection), news by default. currentSection must be a
     * valid index into items.
     */
    private DesignConfig getSectionConfig(int currentSection) {
        CategoryItem categoryItem = items.get(currentSection);
        DesignConfig dc = null;
        if (groupedMode) {

            if (categoryItem.sectionType.equalsIgnoreCase("category_detail")) {
                SectionItem item = findCategoryDetail(currentSection);

                if (item != null) {
                    dc = item.designConfig;
                }
            }

        } else {

            if (categoryItem.type.equalsIgnoreCase("videos")) {
                dc = AppConfig.getInstance(activity).design.videoDesign;
            } else if (categoryItem.type.equalsIgnoreCase("photos")) {
                dc = AppConfig.getInstance(activity).design.photoDesign;
            } else if (categoryItem.type.equalsIgnoreCase("audio")) {
                dc = AppConfig.getInstance(activity).design.audioDesign;
            } else {
                dc = AppConfig.getInstance(activity).design.newsDesign;
            }
        }
        return dc;
    }

    /**
     * Counts the rows above a section's header: for each earlier section one header row plus its
     * content rows, as in countItems. With a 3-post blocklist, a weather card and a carousel,
     * countItemsBefore(2) = (1 + 3) + 1 = 5, so section 2's header is row 5 and its carousel row
     * 6.
     */
    private int countItemsBefore(int currentSection) {
        int itemCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (currentSection == i) {
                break;
            }

            DesignConfig sectionConfig = getSectionConfig(i);

            if (sectionConfig != null) {
                if (sectionConfig.type.equalsIgnoreCase("blocklist")) {
                    if (sections.size() > i && sections.get(i).size() > 0)
                        itemCount += sections.get(i).size();
                } else
                    itemCount++;

            }

            //Header item
            itemCount++;
        }
        return itemCount;
    }

    /**
     * Binds a CustomDoubleSection with at least two items, and leaves one with fewer unbound: the
     * left image shows item 0 and the right image item 1. Left opens the e-paper if any item has
     * type "epaper". Right opens live TV with item 1's link if any item has type "livetv".
     */
    private void bindDoubleImages(int position, ItemViewHolder holder) {
        int currentSection = position;
        // In the flat list the adapter position itself is used as the index into items.
        if (groupedMode) {
            currentSection = toSectionIndex(position);
        }


        CategoryItem categoryItem = items.get(currentSection);

        CustomDoubleSection customDoubleSection = null;
        if (categoryItem instanceof CustomDoubleSection) {
            customDoubleSection = (CustomDoubleSection) categoryItem;
        }


        final ArrayList<CustomDoubleSection.Item> items = customDoubleSection.items;
        if (items != null && items.size() > 1) {

            Picasso.with(activity).load(items.get(0).getImageUrl()).into(holder.leftImage);
            Picasso.with(activity).load(items.get(1).getImageUrl()).into(holder.rightImage);

            applyImageMargins(holder.leftImage, items);
            applyImageMargins(holder.rightImage, items);


            holder.leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (int i = 0; i < items.size(); i++) {
                        String type = items.get(i).getType();
                        if (type != null && type.equalsIgnoreCase("epaper")) {
                            openEpaper();
                            break;
                        }
                    }

                }
            });

            holder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (int i = 0; i < items.size(); i++) {
                        String type = items.get(i).getType();
                        if (type != null && type.equalsIgnoreCase("livetv")) {
                            Helper.playVideoOrLink(activity, items.get(1).getLink());
                            break;
                        }
                    }


                }
            });

        }
    }

    /**
     * Walks the sections, adding each one's header and content rows; each running total is the row
     * where the next section starts, and row 0 is always a start. With a 3-post blocklist, a
     * weather card and a carousel the totals are 4, 5 and 7, so rows 0, 4 and 5 are starts and row
     * 2 is not.
     */
    private boolean isSectionStart(int position) {
        if (position == 0) {
            return true;
        }


        int currentCount = 0;

        for (int i = 0; i < items.size(); i++) {
            currentCount++;
            DesignConfig sectionConfig = getSectionConfig(i);

            if (sectionConfig != null) {
                if (sectionConfig.type.equalsIgnoreCase("blocklist")) {
                    if (sections.size() > i)
                        currentCount += sections.get(i).size();
                } else
                    currentCount++;

            }

            if (currentCount == position) {
                return true;
            } else if (currentCount > position) {
                return false;
            }
        }


        return false;
    }

    /**
     * Maps a row to its section index; the flat list always gives 0. i jumps to the last row of
     * each section in turn and the first section whose last row reaches position wins. With a
     * 3-post blocklist, a weather card and a carousel the last rows are 3, 4 and 6, so row 5 maps
     * to section 2.
     */
    private int toSectionIndex(int position) {
        if (!groupedMode || position == 0) {
            return 0;
        }

        int currentPosition = 0;

        int previousSection = 0;

        // i is both the loop counter and the row cursor; the loop's own i++ steps from one
        // section's last row onto the next section's header row.
        for (int i = previousSection; i <= position; i++) {
            DesignConfig sectionConfig = getSectionConfig(previousSection);

            if (sectionConfig != null) {
                if (sectionConfig.type.equalsIgnoreCase("blocklist")) {
                    if (sections.size() > previousSection)
                        i += sections.get(previousSection).size();
                } else
                    i++;

            }

            if (i >= position) {
                return previousSection;
            }
            previousSection++;
        }
        return previousSection;
    }

    /**
     * Weather, horoscope, cricket, misc, e-paper and web card views are also kept in fields, the
     * most recently inflated one of each type; bindViewItem binds the holder's own view. Types 28
     * and 31 share the footer layout; their ads go into different containers.
     */
    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = null;


        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_carousal_layout, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_horizontal_scroll_layout, parent, false);
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_then_title_card_item, parent, false);
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_then_image, parent, false);
        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_on_image, parent, false);
        } else if (viewType == 6) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_card, parent, false);
        } else if (viewType == 7) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rightimage_banner_card, parent, false);
        } else if (viewType == 11) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_on_image_grad, parent, false);
        } else if (viewType == 22) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        } else if (viewType == -1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_bottom_progressbar, parent, false);
        } else if (viewType == 23) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_double_layout, parent, false);
        } else if (viewType == 30) {
            miscView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_miscellaneous_layout, parent, false);
            view = miscView;
        }
        else if (viewType == 20) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(activity, view, viewType);
            return viewHolder;
        } else if (viewType == 28) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
        } else if (viewType == 31) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
        } else if (viewType == 25) {
            weatherView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_weather, parent, false);
            view = weatherView;
        } else if (viewType == 29) {
            cricketView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_cricket, parent, false);
            view = cricketView;
        } else if (viewType == 32) {

            epaperView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_epaper_collection, parent, false);
            view = epaperView;
        } else if (viewType == 26) {
            horoscopeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_horoscope, parent, false);
            view = horoscopeView;
        } else if (viewType == 24) {
            webViewCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.webview_card, parent, false);
            view = webViewCard;
        }


        ItemViewHolder viewHolder = new ItemViewHolder(activity, view, viewType);
        return viewHolder;
    }

    /**
     * Removes from sections.get(0) and notifies the same index, so adapter position and post index
     * must match, as they do in a flat list without a header row.
     */
    public void removeItem(int adapterPosition) {
        ArrayList<Post> posts = sections.get(0);

        posts.remove(adapterPosition);

        notifyItemRemoved(adapterPosition);
    }


    /**
     * Binds a single-card section. The click action is chosen by sectionType; the image and sizing
     * are applied only when the item is an EpaperSection or CustomCatSection, the two types cast
     * to BaseCard here.
     */
    public void bindCustomBanner(int position, ItemViewHolder holder) {
        int currentSection = position;

        if (groupedMode) {
            currentSection = toSectionIndex(position);
        }

        CategoryItem categoryItem = items.get(currentSection);

        BaseCard customBanner = null;

        if (categoryItem instanceof EpaperSection || categoryItem instanceof CustomCatSection) {
            customBanner = (BaseCard) categoryItem;
        }

        final BaseCard cardData = customBanner;
        final CategoryItem category = categoryItem;
        // A new listener is set on every bind, replacing the one left from the holder's previous
        // section.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The livetv and web_link_banner branches read cardData.link, which is set only
                // for the two card types cast above.
                if (category.sectionType.equalsIgnoreCase("epaper")) {
                    openEpaper();
                } else if (category.sectionType.equalsIgnoreCase("livetv")) {
                    Helper.playVideoOrLink(activity, cardData.link);
                } else if (category.sectionType.equalsIgnoreCase("notification_hub")) {
                    activity.startActivity(new Intent(activity, NotificationHubActivity.class));

                } else if (category.sectionType.equalsIgnoreCase("horoscope_banner")) {
                    activity.startActivity(new Intent(activity, HoroscopeDetailsActivity.class));

                } else if (category.sectionType.equalsIgnoreCase("popularPost")) {
                    activity.startActivity(new Intent(activity, PopularNewsActivity.class));

                } else if (category.sectionType.equalsIgnoreCase("web_link_banner")) {
                    // External links go to the system's ACTION_VIEW handler; any other link opens
                    // in WebViewActivity.
                    if (Helper.isExternalLink(cardData.link)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cardData.link)));
                    } else {
                        activity.startActivity(new Intent(activity, WebViewActivity.class)
                                .putExtra("url", cardData.link)
                        );
                    }
                } else if (category.sectionType.equalsIgnoreCase("custom_cat")) {
                    CustomCatSection customCatSection = null;
                    if (category instanceof CustomCatSection) {
                        customCatSection = (CustomCatSection) category;
                    }

                    if (customCatSection != null) {
                        CategoryItem cat = customCatSection.category;
                        if (cat != null) {
                            activity.startActivity(new Intent(activity, CustomCategoryActivity.class)
                                    .putExtra("custom_cat_object", cat));
                        } else {
                            // The snackbar is attached to the activity's content view; if building
                            // or showing it throws, a toast shows the same message.
                            try {
                                Snackbar.make(activity.findViewById(android.R.id.content), "Some thing went wrong", Snackbar.LENGTH_SHORT).show();
                            } catch (Exception e1) {
                                Toast.makeText(activity, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                                e1.printStackTrace();
                            }


                        }
                    }
                }
            }
        });

        if (cardData != null) {
            DisplayMetrics displayMetrics = Helper.getDisplayMetrics(activity);

            int deviceHeight = displayMetrics.heightPixels;
            int deviceWidth = displayMetrics.widthPixels;

            // Defaults to 16,9. The height fits that ratio to the screen width minus the left and
            // right margins: a 1080 px screen with margins of 16 gives 9/16 * 1048 = 589.5, stored
            // as 589 unless the card's minimum height is larger.
            String size = cardData.imageRatio;
            size = Helper.isNotEmpty(size) ? size : "16,9";

            String[] parts = size.split(",");


            double imageHeight = Helper.dipToPixels(activity, Float.parseFloat(parts[1]));
            double imageWidth = Helper.dipToPixels(activity, Float.parseFloat(parts[0]));

            double inHeight = (imageHeight / imageWidth) * (deviceWidth - (cardData.margins[0] + cardData.margins[2]));


            RelativeLayout.LayoutParams cardViewLayoutParams = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
            cardViewLayoutParams.setMargins((int) cardData.margins[0],
                    (int) cardData.margins[1],
                    (int) cardData.margins[2],
                    (int) cardData.margins[3]);
            int currentImageHeight = 0;
            if (Build.VERSION.SDK_INT > 15) {
                currentImageHeight = holder.cardView.getMinimumHeight();
            }

            int finalImageHeight = inHeight > currentImageHeight ? (int) inHeight : currentImageHeight;
            cardViewLayoutParams.height = finalImageHeight;

            // A null or empty image URL skips Picasso and leaves the image view as it was.
            if (cardData.imageUrl != null && !TextUtils.isEmpty(cardData.imageUrl)) {
                Picasso.with(activity).load(cardData.imageUrl).into(holder.imageView);
            }
        }
    }

    public void setWindowManager(WindowManager wm) {
        this.windowManager = wm;
    }

    public void setAdContainer(LinearLayout container) {
        this.adContainer = container;
    }

    /**
     * Recomputes the view type for the position and routes to its binder. Most section widgets
     * look up their CategoryItem through toSectionIndex; type -1 rows bind nothing.
     */
    public void bindViewItem(final ItemViewHolder holder, int currentPosition) {
        int viewType = getItemViewType(currentPosition);


        if (viewType == 0) {
            bindCategory(currentPosition, holder);
        } else if (viewType == 1) {
            bindCardList(currentPosition, holder);
        } else if (viewType == 2) {
            bindPosts(currentPosition, holder);
        } else if (viewType == 3 || viewType == 4 || viewType == 5 || viewType == 11 || viewType == 6 || viewType == 7) {
            bindItem(holder, currentPosition, viewType);
        } else if (viewType == 22) {
            bindCustomBanner(currentPosition, holder);
        } else if (viewType == 23) {
            bindDoubleImages(currentPosition, holder);
        } else if (viewType == -1) {
            // DO NOTHING
        } else if (viewType == 20) {
            // Grouped mode takes its layout from the home section of type nativead at row 0, so an
            // enabled listTypeLayout is used. The flat list uses slot 2, which selectLayout always
            // answers with dc.layout. Without a config the news listTypeLayout is used.
            int currentSection = toSectionIndex(currentPosition);

            DesignConfig dc = null;
            int positionInSection = 0;

            if (groupedMode) {
                CategoryItem categoryItem = items.get(currentSection);
                Iterator<SectionItem> iterator = AppConfig.getInstance(activity).design.home.sectionItems.iterator();
                SectionItem item = null;
                while (iterator.hasNext()) {
                    SectionItem sectionItem = iterator.next();
                    // Only the first nativead home section is used, for every native ad row.
                    if (sectionItem.sectionType.equalsIgnoreCase("nativead")) {
                        item = sectionItem;
                        break;
                    }
                }

                if (item != null)
                    dc = item.designConfig;
            } else {
                positionInSection = 2;
                dc = getSectionConfig(0);

            }

            PostCardLayout layoutConfig = null;
            if (dc != null)
                layoutConfig = selectLayout(currentSection,positionInSection, dc);
            else
                layoutConfig = AppConfig.currentInstance().design.newsDesign.listTypeLayout;

            try {
                final PostCardLayout finalLayoutConfig = layoutConfig;
                // Rendering is posted 100 ms later, after this bind returns, and reads the
                // holder's native ad container at that moment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        if (finalLayoutConfig != null) {
                            nativeAd = new NativeAdRenderer(activity, holder.nativeAdContainer, finalLayoutConfig);
                        } else {

                            nativeAd = new NativeAdRenderer(activity, holder.nativeAdContainer, AppConfig.currentInstance().design.newsDesign.listTypeLayout);
                        }
                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (viewType == 31) {
            // Ad width and height are strings parsed as decimal integers, and a non-numeric value
            // throws NumberFormatException. Type 31 uses the listing banner settings; type 28 uses
            // the top banner loader. A config without them leaves the row empty.
            if (adSettings != null)
                new AdManager(holder.listingAdContainer, activity, Integer.parseInt(adSettings.getWidth()), Integer.parseInt(adSettings.getHeight()), "listing", adSettings.getUnitId());
        } else if (viewType == 28) {
            if (adLoader != null)
                new AdManager(holder.topAdContainer, activity, Integer.parseInt(adLoader.getWidth()), Integer.parseInt(adLoader.getHeight()), "Banner-top", adLoader.getUnitId());
        } else if (viewType == 25) {
            try {
                if (cityName == null || TextUtils.isEmpty(cityName)) {
                    cityName = Helper.getPrefString(activity, WeatherLocation.class.getName(), "CITY");
                }

                int pos = toSectionIndex(currentPosition);
                CategoryItem categoryItem = items.get(pos);
                new WeatherView(activity).bind(holder.itemView, cityName, categoryItem);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (viewType == 26) {
            new HoroscopeView(activity).bind(holder.itemView);
        } else if (viewType == 29) {

            int pos = toSectionIndex(currentPosition);
            CategoryItem cricketSection = items.get(pos);
            new CricketView(activity).bind(holder.itemView, cricketSection);
        } else if (viewType == 32) {
            int pos = toSectionIndex(currentPosition);
            CategoryItem epaperSelection = items.get(pos);
            new EpaperView(activity).bind(holder.itemView, epaperSelection);
        } else if (viewType == 30) {
            int pos = toSectionIndex(currentPosition);
            CategoryItem misc = items.get(pos);
            new MiscSectionBinder(activity).bind(holder.itemView, misc);
        } else if (viewType == 24) {
            // The web card binder gets the section index and the whole items list rather than a
            // single item.
            new WebCardBinder(activity).bind(holder.itemView, toSectionIndex(currentPosition), items);
        }
    }

    public abstract void onCategoryClick(CategoryItem categoryItem);

    /**
     * Inserts into sections.get(0) at the adapter position, so like removeItem it expects a flat
     * list without a header row; later rows shift down by one.
     */
    public void insertPost(final Post post, int position) {
        sections.get(0).add(position, post);
        notifyItemInserted(position);
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * The new list reaches rows only when they are bound again.
     */
    public void setAllReadIds(ArrayList<String> ids) {
        this.allReadIds = ids;
    }

    public abstract void onLoadingChanged(boolean loading);

    /**
     * The flag is stored before the callback runs, so the callback can read loading.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        onLoadingChanged(loading);
    }

    /**
     * Binds a horizontal-scroll section; the read ids are handed to the posts card before it is
     * bound.
     */
    public void bindPosts(int currentPosition, final ItemViewHolder holder) {
        if (holder.postsCard != null)
            holder.postsCard.setAllReadIds(allReadIds);

        // displayedItems records sections already bound once, matched by category id. The first
        // bind happens at once. A later bind also runs at once if the holder still holds this
        // section's list, compared by reference. If it holds another list, as a recycled holder
        // can, the rebind runs after 200 ms, unless the holder was bound to another position
        // meanwhile.
        final int sectionIndex = toSectionIndex(currentPosition);
        if (!isAlreadyShown(items.get(sectionIndex))) {
            displayedItems.add(items.get(toSectionIndex(currentPosition)));
            holder.postsCard.bind(sections.get(sectionIndex), getSectionConfig(sectionIndex), activity);
        } else {

            if (holder.postsCard.getPosts() != sections.get(sectionIndex)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (holder.getLayoutPosition() == currentPosition)
                            holder.postsCard.bind(sections.get(sectionIndex), getSectionConfig(sectionIndex), activity);

                    }
                }, 200);

            } else {

                holder.postsCard.bind(sections.get(toSectionIndex(currentPosition)), getSectionConfig(toSectionIndex(currentPosition)), activity);

            }
        }


    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Binds a section header row. Only grouped category_detail sections with a matching home
     * section get a styled header; any other category leaves the header views as the holder had
     * them. The footer is always hidden and the spacer height comes from Helper.getSpacerHeight.
     */
    public void bindCategory(int position, ItemViewHolder holder) {
        int sectionIndex = toSectionIndex(position);

        CategoryItem categoryItem = items.get(sectionIndex);

        SectionItem item = null;
        if (groupedMode && categoryItem.sectionType.equalsIgnoreCase("category_detail")) {
            item = findCategoryDetail(sectionIndex);

            if (item != null) {
                bindCategoryHeader(holder, categoryItem, item.designConfig.headerStyle, sectionIndex);
            }
        }

        holder.footer.setVisibility(View.GONE);
        holder.spacer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Helper.getSpacerHeight(activity)));
    }

    public void bindCardList(int currentPosition, ItemViewHolder holder) {
        if (holder.cardList != null)
            holder.cardList.setAllReadIds(allReadIds);

        // A carousel is bound the first time its section id is seen, and again when the holder
        // shows another section's posts (a recycled holder); other binds leave the holder's
        // carousel as it is. The tag holds the posts the carousel shows.
        if (!isAlreadyShown(items.get(toSectionIndex(currentPosition)))) {
            displayedItems.add(items.get(toSectionIndex(currentPosition)));
            holder.cardList.setData(sections.get(toSectionIndex(currentPosition)), getSectionConfig(toSectionIndex(currentPosition)), activity, readOnly);
        } else if (holder.cardList.getTag() != sections.get(toSectionIndex(currentPosition))) {
            holder.cardList.setData(sections.get(toSectionIndex(currentPosition)), getSectionConfig(toSectionIndex(currentPosition)), activity, readOnly);
        }
        // The tag is refreshed on every bind, even when setData was skipped, so it always holds
        // the list of the section bound last.
        holder.cardList.setTag(sections.get(toSectionIndex(currentPosition)));
    }

    /**
     * Uses the same counting as the position helpers, so every row index below the count maps to a
     * section.
     */
    @Override
    public int getItemCount() {
        return countItems();
    }

    /**
     * Returns -1 for the progress footer or an empty section's content row, a widget type for a
     * grouped section start, and otherwise 1 (carousel), 2 (horizontal scroll) or a card type from
     * the post's ad marker or the card's layoutType.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        int currentSection = 0;

        // A position equal to countItems, one past the last counted row, maps to -1, the bottom
        // progress bar layout.
        if (position == countItems()) {
            viewType = -1;
        } else {
            currentSection = toSectionIndex(position);
            DesignConfig dc = getSectionConfig(currentSection);
            CategoryItem category = items.get(currentSection);


            // In grouped mode a section's first row takes its type from the CategoryItem subclass.
            // The specific types are tested before BaseCard, so a type that is also a BaseCard
            // keeps its own view type. Any other category falls to 0, the section header.
            if (groupedMode && isSectionStart(position)) {
                if (category instanceof WeatherCard) {
                    viewType = 25;
                } else if (category instanceof HoroscopeSection) {
                    viewType = 26;
                } else if (category instanceof CricketSection) {
                    viewType = 29;
                } else if (category instanceof EpaperCategories) {
                    viewType = 32;
                } else if (category instanceof CustomDoubleSection) {
                    viewType = 23;
                } else if (category instanceof CustomMiscSection) {
                    viewType = 30;
                } else if (category instanceof TopAdSection) {
                    viewType = 28;
                } else if (category instanceof WebpageCard) {
                    viewType = 24;
                } else if (category instanceof BaseCard) {
                    viewType = 22;
                } else if (category instanceof NativeAdCard) {
                    viewType = 20;
                } else {
                    viewType = 0;
                }
            }
            else {
                // Content rows of a section without posts yet become -1 rows, which bind nothing.
                if (sections.get(currentSection) == null || sections.get(currentSection).size() < 1) {
                    return -1;
                }

                // Converted to an index inside the section as bindItem does, so the post type and
                // the list-type slot match what bindItem will later use.
                int currentPosition = position;
                if (groupedMode) {
                    currentPosition = countItemsBefore(currentSection);
                    currentPosition = position - currentPosition - 1; //previous section item count , - header of current section item
                }


                // carousel and horizontalScroll sections have a single content row holding the
                // whole list.
                if (dc.type.equalsIgnoreCase("carousel")) {
                    viewType = 1;
                } else if (dc.type.equalsIgnoreCase("horizontalScroll")) {
                    viewType = 2;
                } else {
                    String type = null;
                    // A failed lookup leaves type null, so the row falls through to the
                    // layout-based types.
                    try {
                        type = sections.get(currentSection).get(currentPosition).type;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PostCardLayout layoutConfig = selectLayout(currentSection,currentPosition, dc);
                    // Ad markers in the post list take precedence over the card layout.
                    if (Helper.isNotEmpty(type) && type.equalsIgnoreCase("nativeAds")) {
                        viewType = 20;
                    } else if (Helper.isNotEmpty(type) && type.equalsIgnoreCase("bannerAds")) {
                        viewType = 31;
                    } else if (Helper.isNotEmpty(type) && type.equalsIgnoreCase("topAds")) {
                        viewType = 28;
                    } else if (layoutConfig.layoutType.equalsIgnoreCase("imageThenTitle")) {
                        viewType = 3;
                    } else if (layoutConfig.layoutType.equalsIgnoreCase("titleThenImage")) {
                        viewType = 4;
                    } else if (layoutConfig.layoutType.equalsIgnoreCase("titleOnImageGrad")) {
                        viewType = 11;
                    } else if (layoutConfig.layoutType.equalsIgnoreCase("titleOnImage")) {
                        viewType = 5;
                    } else if (layoutConfig.layoutType.equalsIgnoreCase("banner") || layoutConfig.layoutType.equalsIgnoreCase("leftImageBanner")) {
                        viewType = 6;
                    } else if (layoutConfig.layoutType.equalsIgnoreCase("rightImageBanner")) {
                        viewType = 7;
                    } else {
                        // Any unrecognised layoutType gets the banner card.
                        viewType = 6;
                    }
                }
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewItem((ItemViewHolder) holder, position);
    }

    /**
     * Creation goes through inflateViewHolder, which maps each view type to its layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


}
