/*
 * Builds a vertical pager of post cards for one category. newInstance sets the category and layout
 * on a new fragment; onCreateView attaches BriefCardsAdapter and calls refresh. refresh asks
 * FeedRepository for that single category and swaps in the first list of the reply. The adapter
 * reads the public posts field on every call, so each refresh rebuilds every card.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.commonActivites.VerticalViewPager;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.config.model.CategoryLayout;
import com.ralvotor.whitelabel.mvp.FeedRepository;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A page whose category has the "brief" layout: the category's posts as full-page cards, swiped
 * vertically; a tap opens the story (request 2, after which MainActivityNewDesign refreshes it).
 */
public class BriefFragment extends Fragment {
    CategoryItem category;
    ArrayList<CategoryItem> allCategories;
    CategoryLayout layout;
    public ArrayList<Post> posts = new ArrayList<>();
    VerticalViewPager pager;

    /**
     * Sets the fields directly on a new instance; refresh needs category to be set before
     * onCreateView runs.
     */
    public static Fragment newInstance(CategoryItem category, ArrayList<CategoryItem> allCategories, CategoryLayout layout) {
        BriefFragment fragment = new BriefFragment();
        fragment.category = category;
        fragment.allCategories = allCategories;
        fragment.layout = layout;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_brief, container, false);
        pager = rootView.findViewById(R.id.briefPager);
        // The adapter is attached before refresh, so the pager shows no cards until the feed reply
        // arrives.
        pager.setAdapter(new BriefCardsAdapter());
        refresh();
        return rootView;
    }

    public void refresh() {
        ArrayList<CategoryItem> sections = new ArrayList<>();
        sections.add(category);
        // The section list holds only this category, so items.get(0) in the reply is its posts.
        FeedRepository.getInstance(getActivity()).fetchFeed(false, 1, sections, new FeedRepository.FeedLoadListener() {
            @Override
            public void onFeedLoaded(ArrayList<ArrayList<Post>> items, int position, boolean refresh) {
                // The field gets the reply's list object instead of a copy of its contents; the
                // adapter reads the field, so it sees the new list.
                posts = items.get(0);
                pager.getAdapter().notifyDataSetChanged();
            }
        }, new FeedRepository.FeedErrorListener() {
            // Errors are ignored, and any cards already shown remain.
            @Override
            public void onError() {
            }
        }, null, false, true);
    }

    class BriefCardsAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return posts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, because cards
            // are not matched to posts.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View card = LayoutInflater.from(container.getContext()).inflate(R.layout.brief_card, container, false);
            Post post = posts.get(position);
            ((TextView) card.findViewById(R.id.titleView)).setText(post.title);
            ((TextView) card.findViewById(R.id.tagline)).setText(post.excerpt);
            if (Helper.isNotEmpty(post.imageUrl)) {
                Picasso.with(getActivity()).load(post.imageUrl).into((ImageView) card.findViewById(R.id.imageView));
            }
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the story with the whole posts list, this card's position and request
                    // code 2.
                    Helper.openStoryDetail(getActivity(), posts, position, 2);
                }
            });
            container.addView(card);
            return card;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
