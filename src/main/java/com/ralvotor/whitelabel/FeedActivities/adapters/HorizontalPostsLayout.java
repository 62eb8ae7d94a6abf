/*
 * A RecyclerView that lays its items out in one horizontal row. bind stores the post list and
 * installs an adapter built around it. Each item inflates horizontal_post_item, shows the title in
 * the design's title color, shows the post image over a placeholder, is dimmed through
 * Helper.dimReadPost against the read-id list, and opens the story detail on a tap. setAllReadIds
 * replaces that list, which the adapter reads each time an item is bound.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.model.DesignConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A section's posts in one horizontally scrolling row (design type "horizontalScroll"): image and
 * title per post; a tap opens the story.
 */
public class HorizontalPostsLayout extends RecyclerView {
    private ArrayList<Post> posts;
    /**
     * Starts as an empty list rather than null, so items bound before setAllReadIds is called are
     * handed an empty list.
     */
    private ArrayList<String> allReadIds = new ArrayList<>();

    public HorizontalPostsLayout(Context context) {
        super(context);
        // Both constructors set the same horizontal, non-reversed layout manager, so the view lays
        // out the same way whether it is built in code or inflated from XML.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public HorizontalPostsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setAllReadIds(ArrayList<String> allReadIds) {
        this.allReadIds = allReadIds;
    }

    public ArrayList<Post> getPosts() {
        return posts;
    }

    public void bind(final ArrayList<Post> posts, final DesignConfig design, final Activity activity) {
        // The adapter below reads the same list object, so getPosts returns exactly what is being
        // shown.
        this.posts = posts;
        setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_post_item, parent, false);
                // The empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, final int position) {
                Post post = posts.get(position);
                TextView title = holder.itemView.findViewById(R.id.titleView);
                ImageView image = holder.itemView.findViewById(R.id.imageView);
                title.setText(post.title);
                try {
                    // A missing or malformed color string, or a null design.layout, throws here,
                    // and the catch leaves the title's color unchanged.
                    title.setTextColor(Color.parseColor(design.layout.titleColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The placeholder is set first, so a recycled item never keeps the previous post's
                // image while the new one loads or when this post has no image URL.
                image.setImageResource(R.drawable.placeholder_default_image);
                if (Helper.isNotEmpty(post.imageUrl)) {
                    Picasso.with(activity).load(post.imageUrl).placeholder(R.drawable.placeholder_default_image).into(image);
                }
                Helper.dimReadPost(image, title, title, post, activity, allReadIds);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the whole list and the position captured when the item was bound,
                        // rather than the single post.
                        Helper.openStoryDetail(activity, posts, position, 2);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Binding with a null list shows an empty row instead of failing.
                return posts == null ? 0 : posts.size();
            }
        });
    }
}
