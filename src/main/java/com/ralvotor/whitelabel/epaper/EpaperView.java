package com.ralvotor.whitelabel.epaper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.Category2;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;

/**
 * The home e-paper collection card (frag_epaper_collection): the section's name; a tap opens the
 * e-paper.
 */
public class EpaperView {
    private Activity activity;

    public EpaperView(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, Category2 section) {
        ((TextView) view.findViewById(R.id.epaperTitle)).setText(section.name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.openEpaperHome(activity);
            }
        });
    }
}
