package com.ralvotor.whitelabel.config;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.BreakingNewsLayout;
import com.ralvotor.whitelabel.other.network.ApiClient;

import org.json.JSONObject;

/**
 * Fetches the breaking news and shows them in a BreakingNewsLayout that replaces the container's
 * content. The container is hidden when the request fails or there is nothing to show.
 */
public class BreakingNewsLoader {

    private Context context;
    private LinearLayout container;
    private boolean isFromPush;

    public BreakingNewsLoader(Context context, LinearLayout container, boolean isFromPush) {
        this.context = context;
        this.container = container;
        this.isFromPush = isFromPush;
    }

    public void load() {
        String url = AppConfig.breakingNewsUrl + AppConfig.getInstance(context).feedKey;
        // A push announces new items, so the cached answer must not be served.
        if (isFromPush)
            ApiClient.getInstance(context).clearCachedResponse(url);

        ApiClient.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                BreakingNewsLayout layout = new BreakingNewsLayout(context, container);
                container.removeAllViews();
                container.addView(layout);
                layout.loadSlides(response == null ? null : response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                container.setVisibility(View.GONE);
            }
        });
    }
}
