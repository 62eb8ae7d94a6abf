/*
 * Fetches the first page of popular posts for the configured feed key whenever the widget host
 * asks for an update, and turns each post into one headline row in the widget's list. Each row
 * carries its own PendingIntent, which starts MainActivityNewDesign with that post's id. The
 * finished RemoteViews go to all the widget ids this update names. A parse failure keeps the rows
 * built before it, and those are still pushed. A network error leaves the widgets as they were.
 */
package com.ralvotor.whitelabel.widget.JsonParser;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.starsamachar.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home-screen widget: the popular news headlines, each opening its story over the home screen.
 * Helper.setWidgetEnabled switches it on and off.
 */
public class SimpleWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // Page 1 with a record count of 5 asks the server for at most five posts.
        String url = AppConfig.popularPostsUrl + AppConfig.getInstance(context).feedKey + "/page/1/record/5";
        ApiClient.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_popular);
                // The host may reapply these to the widget it shows, so the old headlines go first.
                views.removeAllViews(R.id.widget_list);
                try {
                    JSONArray posts = response.getJSONObject("data").getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.getJSONObject(i);
                        RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.widget_item);
                        item.setTextViewText(R.id.widget_headline, post.getString("title"));
                        Intent intent = new Intent(context, MainActivityNewDesign.class);
                        intent.putExtra("post_id", post.getString("id"));
                        // Using the row index as the request code keeps the PendingIntents apart.
                        // Intents that differ only in their extras compare equal, so with one
                        // shared code FLAG_UPDATE_CURRENT would give every row the last post_id.
                        item.setOnClickPendingIntent(R.id.widget_headline, PendingIntent.getActivity(context, i, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        views.addView(R.id.widget_list, item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the catch, so a response that fails partway still shows the
                // headlines parsed before the failure.
                appWidgetManager.updateAppWidget(appWidgetIds, views);
            }
        }, new Response.ErrorListener() {
            // On a failed request nothing is pushed, so the widgets keep their previous headlines.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
