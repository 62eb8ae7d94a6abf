package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.config.Category2;
import com.ralvotor.whitelabel.config.model.CategoryLayout;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.ArrayList;

/**
 * A page whose category has the "brief" layout. For now it shows the category's feed as
 * FeedFragment does.
 */
public class BriefFragment extends Fragment {
    Category2 category;
    ArrayList<Category2> allCategories;
    CategoryLayout layout;
    FeedPageView feedPageView = new FeedPageView();

    public static Fragment newInstance(Category2 category, ArrayList<Category2> allCategories, CategoryLayout layout) {
        BriefFragment fragment = new BriefFragment();
        fragment.category = category;
        fragment.allCategories = allCategories;
        fragment.layout = layout;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        feedPageView.bindView(rootView, getActivity(), category);
        return rootView;
    }

    public void refresh() {
        feedPageView.refresh(getActivity());
    }
}
