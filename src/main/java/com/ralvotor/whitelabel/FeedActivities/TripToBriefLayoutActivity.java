/*
 * Shows the brief pages in a vertical pager. On creation it first stores false for
 * "first_time_brief" under the MainActivityNewDesign name through Helper.putBooleanPref, then
 * builds the pager.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.VerticalViewPager;
import com.ralvotor.whitelabel.FeedActivities.adapters.BriefPagerAdapter;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;

public class TripToBriefLayoutActivity extends BaseActivity {
    private TripToBriefLayoutActivity activity;

    private void setupPager() {
        BriefPagerAdapter mPagerAdapter;
        VerticalViewPager mPager = (VerticalViewPager) findViewById(R.id.vPager);
        // Keeps one page on each side of the current page alive.
        mPager.setOffscreenPageLimit(1);

        mPagerAdapter = new BriefPagerAdapter(activity, getSupportFragmentManager());
        mPager.setAdapter(null);
        mPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brief_layout_trip);
        // Must be set before setupPager, which passes it to BriefPagerAdapter.
        this.activity = this;
        Helper.putBooleanPref(activity, MainActivityNewDesign.class.getName(), "first_time_brief", false);
        setupPager();

    }

}
