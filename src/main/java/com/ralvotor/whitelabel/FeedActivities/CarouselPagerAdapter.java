/*
 * Builds each carousel page by inflating the title layout given at construction and binding it
 * through an ItemViewHolder of card type 4. The title, its colour, the image height and the image
 * are then set over what the holder bound. Ids passed to setReadIds let Helper dim posts already
 * read. Pages are added to and removed from the container directly, and the page view itself is
 * the pager's key object.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.FeedActivities.adapters.ItemViewHolder;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.model.PostCardLayout;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One card per post for SectionCarouselPostsLayout, in the section's title layout and bound like a
 * feed card. `activity` must be set before the first page is built; a tap opens the post.
 */
public class CarouselPagerAdapter extends PagerAdapter {

    /**
     * The holder, its bind and the story launch use this; inflation and Picasso use context.
     */
    public Activity activity;
    private Context context;
    private ArrayList<Post> posts;
    private SectionCarouselPostsLayout section;
    private PostCardLayout sectionConfig;
    private int titleLayoutRes;
    /**
     * Empty until setReadIds is called; that method keeps the caller's list object, so later
     * changes to it reach pages built afterwards.
     */
    private ArrayList<String> readIds = new ArrayList<>();

    public CarouselPagerAdapter(Context context, ArrayList<Post> posts, SectionCarouselPostsLayout section,
                                PostCardLayout sectionConfig, int titleLayoutRes) {
        this.context = context;
        this.posts = posts;
        this.section = section;
        this.sectionConfig = sectionConfig;
        this.titleLayoutRes = titleLayoutRes;
    }

    public void setReadIds(ArrayList<String> readIds) {
        this.readIds = readIds;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = LayoutInflater.from(context).inflate(titleLayoutRes, container, false);
        Post post = posts.get(position);
        // 4 is the feed's plain card type: title, subtitle and image, no bookmark bar.
        ItemViewHolder holder = new ItemViewHolder(activity, page, 4);
        holder.bind(activity, true, sectionConfig, post);
        holder.titleView.setText(post.title);
        // titleColor has to be a string Color.parseColor accepts, such as "#333333"; any other
        // value makes it throw.
        holder.titleView.setTextColor(Color.parseColor(sectionConfig.titleColor));
        // the image takes the section's configured height, which the page and the pager wrap
        holder.imageView.getLayoutParams().height = (int) sectionConfig.height;
        // The placeholder is set first so a post without an image URL still shows it, and Picasso
        // shows it while loading.
        holder.imageView.setImageResource(R.drawable.placeholder_default_image);
        if (Helper.isNotEmpty(post.imageUrl)) {
            Picasso.with(context).load(post.imageUrl).placeholder(R.drawable.placeholder_default_image).into(holder.imageView);
        }
        // Runs after the image, title and subtitle are filled, and passes them to Helper with the
        // post and readIds.
        Helper.dimReadPost(holder.imageView, holder.titleView, holder.subtitleView, post, context, readIds);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the final position; the whole posts list is passed with
                // request code 2.
                Helper.openStoryDetail(activity, posts, position, 2);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
