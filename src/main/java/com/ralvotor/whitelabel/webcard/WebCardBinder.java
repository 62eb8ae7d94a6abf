package com.ralvotor.whitelabel.webcard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.FeedActivities.FeedPageView;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.config.model.WebpageCard;

import java.util.ArrayList;

/**
 * The home web card (webview_card): FeedPageView.loadWebCard's web view of the WebpageCard url,
 * in place of the one an earlier bind put there.
 */
public class WebCardBinder {
    private Activity activity;

    public WebCardBinder(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, int sectionIndex, ArrayList<CategoryItem> sections) {
        CategoryItem section = sections.get(sectionIndex);
        if (!(section instanceof WebpageCard)) {
            return;
        }
        ((ViewGroup) view).removeAllViews();
        FeedPageView.loadWebCard(LayoutInflater.from(activity), (ViewGroup) view, view, section, activity);
    }
}
