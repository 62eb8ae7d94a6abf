/*
 * Turns a given view into the entry to the horoscope screen. bind attaches a click listener that
 * starts HoroscopeDetailsActivity from the activity passed to the constructor.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The home horoscope card (frag_horoscope); a tap opens HoroscopeDetailsActivity.
 */
public class HoroscopeView {
    private Activity activity;

    public HoroscopeView(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, HoroscopeDetailsActivity.class));
            }
        });
    }
}
