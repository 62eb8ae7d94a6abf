/*
 * Shows one category's feed by handing the inflated layout, the activity and the category to a
 * FeedPageView. The host creates it through newInstance and later pushes read post ids, refresh
 * requests and a city through the three public methods, each forwarded to the same FeedPageView.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.ArrayList;

/**
 * One feed page of the main pager: the category's posts through FeedPageView.
 */
public class FeedFragment extends Fragment {
    CategoryItem category;
    ArrayList<CategoryItem> allCategories;
    /**
     * One FeedPageView per fragment, created with it, so the forwarded calls reach the view bound
     * in onCreateView.
     */
    FeedPageView feedPageView = new FeedPageView();

    /**
     * Values go straight into fields, not into the arguments Bundle, so they live only on this
     * instance; a fragment the system creates anew has both null.
     */
    public static Fragment newInstance(CategoryItem category, ArrayList<CategoryItem> allCategories) {
        FeedFragment fragment = new FeedFragment();
        fragment.category = category;
        fragment.allCategories = allCategories;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        feedPageView.bindView(rootView, getActivity(), category);
        return rootView;
    }

    public void updateReadPosts(ArrayList<String> readIds) {
        feedPageView.updateReadPosts(readIds);
    }

    public void refresh() {
        feedPageView.refresh(getActivity());
    }

    public void updateCity(String city) {
        feedPageView.updateCity(city);
    }
}
