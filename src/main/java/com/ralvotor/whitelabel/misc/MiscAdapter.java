/*
 * Shows a horizontal row of image tiles for a misc section and opens a target when a tile is
 * tapped. MiscSectionBinder creates it with the section's items and cellHeight. Each bound tile
 * loads its image with Picasso and gets its margins. When a ratio is set, the tile also gets a
 * width scaled from cellHeight. Last, it gets a click listener that chooses an action from the
 * item's type.
 */
package com.ralvotor.whitelabel.misc;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.config.model.CustomMiscSection;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MiscAdapter extends RecyclerView.Adapter  {
    private ArrayList<CustomMiscSection.SectionItem> items;
    private Activity activity;
    /**
     * Row height in pixels, used to turn each item's ratio into a tile width.
     */
    private int cellHeight;


    public MiscAdapter(Activity activity, ArrayList<CustomMiscSection.SectionItem> items,int cellHeight){
        this.activity=activity;
        this.items=items;
        this.cellHeight = cellHeight;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;

        public ImageViewHolder(View itemView){
            super(itemView);
            imageView=itemView.findViewById(R.id.catImageView);
        }
    }

    /**
     * The inflated catImageView must sit in a LinearLayout, because applyLayout casts its layout
     * params to LinearLayout.LayoutParams.
     */
    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_misc_view, parent, false);

        return new ImageViewHolder(v);
    }

    public void bindHolder(final ImageViewHolder holder, final int position){

        // A null or empty list binds nothing and leaves the view as inflated.
        if(items != null && items.size() > 0){
            Picasso.with(activity).load(items.get(position).getImageUrl()).into(holder.imageView);
            applyLayout(holder.imageView,items, position);
            bindClick(holder.imageView,items, position);
        }

    }

    @Override
    public int getItemCount() {
        // Throws if items is null; the list is never replaced after construction.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder imageViewHolder, int position) {
        bindHolder((ImageViewHolder) imageViewHolder,position);
    }

    private void applyLayout(ImageView image,ArrayList<CustomMiscSection.SectionItem> items, int position){

        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) image.getLayoutParams());
        // margins needs at least four values, applied as left, top, right, bottom and cut to int,
        // so 8.7 becomes 8.
        params.setMargins((int)items.get(position).margins[0], (int)items.get(position).margins[1], (int)items.get(position).margins[2], (int)items.get(position).margins[3]);
        // Without a ratio the tile keeps the width from its layout file.
        if(Helper.isNotEmpty(items.get(position).ratio)) {
            // ratio is width,height; a value with no comma throws at parts[1]. Both sides pass
            // through the same dp conversion, so only their quotient matters.
            String[] parts = items.get(position).ratio.split(",");

            double height = Helper.dipToPixels(activity, Float.parseFloat(parts[1]));
            double width = Helper.dipToPixels(activity, Float.parseFloat(parts[0]));
            // Width is the ratio times cellHeight. MiscSectionBinder passes the section's
            // cellHeight here, so ratio "16,9" with 300 gives 16/9 * 300 = 533 px.
            params.width = (int) ((width / height) * cellHeight);
        }
    }

    private void bindClick(ImageView image, ArrayList<CustomMiscSection.SectionItem> items, int position){

        // The listener keeps the position from bind time and reads the item when tapped. Types
        // match ignoring case; a null or any other type does nothing.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = items.get(position).getType();
                if (type != null && type.equalsIgnoreCase("epaper") )
                    Helper.openEpaperHome(activity);
                else if(type != null && type.equalsIgnoreCase("livetv"))
                    Helper.playVideoOrLink(activity, items.get(position).getValue());
                else if(type != null && type.equalsIgnoreCase("weblink")) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", items.get(position).getValue());
                    activity.startActivity(intent);
                }
                else if(type != null && type.equalsIgnoreCase("custom_cat")) {
                    activity.startActivity(new Intent(activity, CustomCategoryActivity.class).putExtra("custom_cat_object", items.get(position).category));
                }
            }
        });
    }

}
