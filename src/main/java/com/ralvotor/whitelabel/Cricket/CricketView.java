package com.ralvotor.whitelabel.Cricket;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.Category2;
import com.ralvotor.whitelabel.starsamachar.R;

/**
 * The home cricket card (frag_cricket); shows the section's name.
 */
public class CricketView {
    private Activity activity;

    public CricketView(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, Category2 section) {
        ((TextView) view.findViewById(R.id.cricketTitle)).setText(section.name);
    }
}
