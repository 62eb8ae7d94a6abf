package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Suggested titles for the search screen. The row layout's root is a TextView; each row's tag is
 * its title, which the screen submits when the row is tapped.
 */
public class SuggestionAdapter extends ArrayAdapter<String> {

    public SuggestionAdapter(Context context, int layoutRes, ArrayList<String> titles) {
        super(context, layoutRes, titles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setTag(getItem(position));
        return row;
    }
}
