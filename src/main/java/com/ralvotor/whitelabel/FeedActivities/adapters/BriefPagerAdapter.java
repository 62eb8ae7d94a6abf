/*
 * Builds the pages of a tutorial pager from the string array brief_tutorial_pages. The array is
 * read once in the constructor and getCount reports its length. getItem wraps the text at a
 * position in a new PageFragment through its arguments, and the fragment reads that text back when
 * it builds its view.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.starsamachar.R;

/**
 * Pages of the brief tutorial, one text each, swiped vertically.
 */
public class BriefPagerAdapter extends FragmentStatePagerAdapter {
    private String[] pages;

    public BriefPagerAdapter(Activity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        pages = activity.getResources().getStringArray(R.array.brief_tutorial_pages);
    }

    @Override
    public Fragment getItem(int position) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        // The text travels in the arguments rather than in a field, so a fragment that the state
        // pager recreates still finds it under "text".
        args.putString("text", pages[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.brief_tutorial_page, container, false);
            ((TextView) view.findViewById(R.id.briefText)).setText(getArguments().getString("text"));
            return view;
        }
    }
}
