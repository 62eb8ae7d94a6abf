/*
 * Supplies one page per breaking-news item to a ViewPager, each page a title text styled from the
 * breakingNews theme. Tapping the title opens the item's link through Helper.openPostOrFallback,
 * or shows the title in an alert dialog when there is no usable link. Pages are added to the
 * container in instantiateItem and removed in destroyItem, and each page's view serves as its own
 * key object.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.BreakingNewsItem;
import com.ralvotor.whitelabel.config.model.ThemeConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.ArrayList;

public class BreakingNewsPagerAdapter extends PagerAdapter {

    final ArrayList<BreakingNewsItem> items;
    private Context context;
    /**
     * Fixed at construction from items.size(), so later changes to the shared list do not change
     * the page count of this adapter.
     */
    private int count = 0;

    public BreakingNewsPagerAdapter(Context context, ArrayList<BreakingNewsItem> items) {
        this.context = context;
        this.items = items;
        count = items.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Get a new view
        final View pagerView = inflater.inflate(R.layout.breaking_news_pager_item, container, false);

        final BreakingNewsItem item = items.get(position);
        TextView itemTV = (TextView) pagerView.findViewById(R.id.titleName);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        itemTV.setText(item.getTitle());

        container.addView(pagerView, layoutParams);



        itemTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String link = item.getLink();
                String alert = item.getTitle();
                // A link is usable only when it is non-null, non-empty and not "0"; any other
                // value falls back to the dialog.
                if (link != null && !TextUtils.isEmpty(link) && !link.equalsIgnoreCase("0")) {
                    // The context is cast to Activity here, so taps on linked items need an
                    // adapter built with an Activity context.
                    Helper.openPostOrFallback((Activity) context, link, true, "");
                } else {
                    // With neither a link nor a title, the tap does nothing.
                    if (alert != null && !TextUtils.isEmpty(alert)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        builder.setTitle("" + context.getResources().getString(R.string.app_name));
                        builder.setMessage(alert);
                        builder.setPositiveButton("Ok", null);
                        builder.show();
                    }
                }
            }
        });
        ThemeConfig themeConfig = null;
        try {
            // If this fails, themeConfig stays null and the page keeps the layout's own colors and
            // text size.
            themeConfig = AppConfig.getInstance(context).settings.breakingNews;

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (themeConfig != null) {
            itemTV.setTextColor(Color.parseColor(themeConfig.itemTextColor));
            itemTV.setTextSize(themeConfig.itemTextSize);
            pagerView.setBackgroundColor(Color.parseColor(themeConfig.itemBackgroundColor));

        }
        return pagerView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
