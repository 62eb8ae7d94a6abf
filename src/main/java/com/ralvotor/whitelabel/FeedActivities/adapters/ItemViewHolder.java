/*
 * Caches, once per row, the views that a feed row may contain, looked up by id in the inflated
 * layout. The constructor tries every id whatever the view type. A field is therefore non-null
 * only when the row's layout contains that id, and callers must null-check before using it. The
 * only setup step is inflating the post options menu into extrasView when that view is present.
 * bind records the post the row now shows and toggles the title's visibility.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.SectionCarouselPostsLayout;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.model.PostCardLayout;
import com.ralvotor.whitelabel.starsamachar.R;

/**
 * Holder for every BaseFeedAdapter row. Each view type's layout holds only some of these views;
 * the others stay null.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set only in the constructor, so it stays the view type the row was created for, even when
     * the holder is recycled.
     */
    public int viewType;
    /**
     * Null until bind first runs. After that it is the post most recently bound to this row.
     */
    public Post post;

    // post cards (view types 3, 4, 5, 6, 7, 11) and the banner card (22)
    public CardView cardView;
    public View borderView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView tagline;
    public TextView sourceView;
    public TextView sourceLabel;
    public ImageView imageView;
    public ImageView typeIcon;
    public Toolbar extrasView;
    public View bookmarkBar;
    public ImageView bookmarkIcon;
    public ImageView shareIcon;
    public View bookmarkButton;
    public View shareButton;

    // section header (0)
    public RelativeLayout headerContainer;
    public TextView headerTitle;
    public TextView nextArrow;
    public TextView moreArrow;
    public View spacer;
    public View footerSpacer;
    public View footer;

    // double image (23)
    public ImageView leftImage;
    public ImageView rightImage;

    // ads (20, 28, 31)
    public FrameLayout nativeAdContainer;
    public LinearLayout listingAdContainer;
    public LinearLayout topAdContainer;

    // carousel (1) and horizontal scroll (2)
    public SectionCarouselPostsLayout cardList;
    public HorizontalPostsLayout postsCard;

    /**
     * findViewById returns null for an id absent from this layout, which is how one holder class
     * serves every view type without branching on viewType.
     */
    public ItemViewHolder(Activity activity, View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        cardView = itemView.findViewById(R.id.cardView);
        borderView = itemView.findViewById(R.id.borderView);
        titleView = itemView.findViewById(R.id.titleView);
        subtitleView = itemView.findViewById(R.id.subtitleView);
        tagline = itemView.findViewById(R.id.tagline);
        sourceView = itemView.findViewById(R.id.sourceView);
        sourceLabel = itemView.findViewById(R.id.sourceLabel);
        imageView = itemView.findViewById(R.id.imageView);
        typeIcon = itemView.findViewById(R.id.typeIcon);
        extrasView = itemView.findViewById(R.id.extrasView);
        // Helper.setupToolbar answers the share and save items of this menu.
        if (extrasView != null) {
            extrasView.inflateMenu(R.menu.menu_post_options);
        }
        bookmarkBar = itemView.findViewById(R.id.bookmarkBar);
        bookmarkIcon = itemView.findViewById(R.id.bookmarkIcon);
        shareIcon = itemView.findViewById(R.id.shareIcon);
        bookmarkButton = itemView.findViewById(R.id.bookmarkButton);
        shareButton = itemView.findViewById(R.id.shareButton);
        headerContainer = itemView.findViewById(R.id.headerContainer);
        headerTitle = itemView.findViewById(R.id.headerTitle);
        nextArrow = itemView.findViewById(R.id.nextArrow);
        moreArrow = itemView.findViewById(R.id.moreArrow);
        spacer = itemView.findViewById(R.id.spacer);
        footerSpacer = itemView.findViewById(R.id.footerSpacer);
        footer = itemView.findViewById(R.id.footer);
        leftImage = itemView.findViewById(R.id.leftImage);
        rightImage = itemView.findViewById(R.id.rightImage);
        nativeAdContainer = itemView.findViewById(R.id.nativeAdContainer);
        listingAdContainer = itemView.findViewById(R.id.listingAdContainer);
        topAdContainer = itemView.findViewById(R.id.topAdContainer);
        cardList = itemView.findViewById(R.id.cardList);
        // postsCard is a HorizontalPostsLayout, which gets its posts, design and activity through
        // its own bind call rather than through this holder's bind.
        postsCard = itemView.findViewById(R.id.postsCard);
    }

    /**
     * Keeps the bound post and shows or hides the title.
     */
    public void bind(Activity activity, boolean showTitle, PostCardLayout layout, Post post) {
        // Stored before the title check, so every view type keeps its current post whether or not
        // it has a title; a recycled holder gets its new post here.
        this.post = post;
        if (titleView != null) {
            // GONE rather than INVISIBLE, so a hidden title takes no space and the rest of the
            // card closes up.
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
    }
}
