/*
 * Fills a cricket card. bind writes the section's name, then requests the recent-matches JSON and
 * hands each match to addMatch, which adds one row per match to the matches layout. A tap on a row
 * calls showDetails, which fetches that match by id and writes it into the details text view that
 * every row shares. An upcoming match also gets a reminder row; tapping it schedules an alarm at
 * the match's start through AlarmReceiver and confirms with a toast.
 */
package com.ralvotor.whitelabel.Cricket;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.CategoryItem;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;
import com.ralvotor.whitelabel.starsamachar.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * The home cricket card (frag_cricket): the section's name and the recent matches, one row each;
 * a tapped match shows its details below, and an upcoming match offers a reminder at its start.
 */
public class CricketView {
    private Activity activity;

    public CricketView(Activity activity) {
        this.activity = activity;
    }

    public void bind(View view, CategoryItem section) {
        ((TextView) view.findViewById(R.id.cricketTitle)).setText(section.name);
        final LinearLayout matchesView = view.findViewById(R.id.cricketMatches);
        final TextView detailsView = view.findViewById(R.id.cricketDetails);
        ApiClient.getInstance(activity).requestJson(AppConfig.cricketRecentMatchesUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Clearing first lets bind run again on the same view without old rows piling up
                // beside the new ones.
                matchesView.removeAllViews();
                JSONArray matches = response.optJSONArray("data");
                // The null check in the loop condition makes a response with no "data" array leave
                // the list empty instead of throwing.
                for (int i = 0; matches != null && i < matches.length(); i++) {
                    addMatch(matchesView, detailsView, matches.optJSONObject(i));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the list is emptied, so no rows from an earlier bind remain.
                matchesView.removeAllViews();
            }
        });
    }

    /**
     * The id, title and start time are captured as finals so the click listeners use this match's
     * values when tapped later; missing keys give "" or 0.
     */
    private void addMatch(LinearLayout matchesView, final TextView detailsView, JSONObject match) {
        final String id = match.optString("id");
        final String title = match.optString("title");
        // start_time is taken as seconds since the epoch, and 0 when the key is absent.
        final long startTime = match.optLong("start_time");
        TextView row = new TextView(activity);
        row.setPadding(0, 8, 0, 8);
        row.setText(title + " - " + match.optString("status"));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetails(id, detailsView);
            }
        });
        matchesView.addView(row);
        // The comparison ignores case, so "Upcoming" and "UPCOMING" both get a reminder row.
        if (match.optString("status").equalsIgnoreCase("upcoming")) {
            TextView remind = new TextView(activity);
            remind.setText(R.string.cricket_remind);
            remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar start = Calendar.getInstance();
                    // Seconds become milliseconds, e.g. 3600 becomes 3600000, one hour past the
                    // epoch; the Calendar then splits this into local year, zero-based month, day,
                    // hour and minute for the alarm.
                    start.setTimeInMillis(startTime * 1000);
                    new AlarmReceiver().scheduleMatchAlarm(activity, start.get(Calendar.YEAR), start.get(Calendar.MONTH),
                            start.get(Calendar.DAY_OF_MONTH), start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), title);
                    Toast.makeText(activity, R.string.cricket_reminder_set, Toast.LENGTH_SHORT).show();
                }
            });
            matchesView.addView(remind);
        }
    }

    /**
     * The id is appended to the details URL; all rows write into the same view, so whichever
     * response arrives last is shown.
     */
    private void showDetails(String id, final TextView detailsView) {
        ApiClient.getInstance(activity).requestJson(AppConfig.cricketMatchDetailsUrl + id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject match = response.optJSONObject("data");
                // A reply with no "data" object clears the view rather than leaving an earlier
                // match's text showing.
                if (match == null) {
                    detailsView.setText("");
                    return;
                }
                // Four lines: first team and score, second team and score, venue, result; any
                // missing field shows as an empty string.
                detailsView.setText(match.optString("team1") + " " + match.optString("team1_score") + "\n"
                        + match.optString("team2") + " " + match.optString("team2_score") + "\n"
                        + match.optString("venue") + "\n" + match.optString("result"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure also clears the details view.
                detailsView.setText("");
            }
        });
    }
}
