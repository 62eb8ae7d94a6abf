/*
 * Binds a list of Category entries to rows that show a name and an avatar. getView inflates the
 * author_item layout and keeps the row's views in a ViewHolder stored as the view's tag. It then
 * sets the name, and either loads imageUrl through Picasso or shows a fixed profile image when the
 * URL is empty.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.starsamachar.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AuthorListAdapter extends ArrayAdapter<Category> {

    /**
     * This is the same list passed to the superclass, and getCount reads its size, so the row
     * count follows this list.
     */
    private ArrayList<Category> authors;
    private Context context;

    public AuthorListAdapter(Context context, int textViewResourceId, ArrayList<Category> objects) {
        super(context, textViewResourceId, objects);
        this.authors = objects;
        this.context = context;
    }

    @Override
    public int getCount() {

        return authors.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View row = null;


        ViewHolder holder;

        // A fresh row is inflated on every call, but it becomes the returned view only when
        // convertView is null; otherwise the recycled view and its stored holder are used.
        row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.author_item, null);

        if (convertView == null) {
            holder = new ViewHolder();

            holder.nameView = (TextView) row.findViewById(R.id.name);
            holder.avatar = (ImageView) row.findViewById(R.id.author_image);
            row.setTag(holder);
            convertView = row;
        }
        holder = (ViewHolder) convertView.getTag();

        holder.nameView.setText(authors.get(position).name);

        String url = authors.get(position).imageUrl;
        holder.avatar.requestLayout();
        // An empty URL, compared case-insensitively, picks the profile image; any other URL goes
        // to Picasso, which shows the placeholder while loading and on error.
        if (!url.equalsIgnoreCase("")) {
            Picasso.with(getContext()).load(url).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image).into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.profile_default_image);
        }



        return convertView;

    }

    public class ViewHolder {

        private TextView nameView;
        public ImageView avatar;


    }
}
