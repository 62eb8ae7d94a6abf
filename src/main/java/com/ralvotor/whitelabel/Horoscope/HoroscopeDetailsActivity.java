/*
 * Fetches the horoscope JSON from AppConfig.horoscopeUrl through the shared ApiClient when the
 * screen is created, and shows it as plain text in one TextView. The success listener turns each
 * entry of the "data" array into its sign, a line break, its prediction and a blank line. The
 * error listener and an empty result both fall back to the horoscope_unavailable string.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.starsamachar.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Today's horoscope: one line per sign from the horoscope answer's "data" list.
 */
public class HoroscopeDetailsActivity extends AppCompatActivity {
    private TextView horoscopeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_details);
        horoscopeText = findViewById(R.id.horoscopeText);
        ApiClient.getInstance(this).requestJson(AppConfig.horoscopeUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StringBuilder text = new StringBuilder();
                try {
                    // A missing "data" key throws here, before anything is appended. A failure
                    // later in the loop keeps the signs already read.
                    JSONArray signs = response.getJSONArray("data");
                    for (int i = 0; i < signs.length(); i++) {
                        JSONObject sign = signs.getJSONObject(i);
                        // optString yields an empty string for a missing field, so an entry
                        // without a sign or prediction still adds its line breaks.
                        text.append(sign.optString("sign")).append("\n").append(sign.optString("prediction")).append("\n\n");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty builder, for example from an empty array or a missing "data" key, shows
                // the fallback message instead of a blank screen.
                horoscopeText.setText(text.length() > 0 ? text.toString() : getString(R.string.horoscope_unavailable));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                horoscopeText.setText(R.string.horoscope_unavailable);
            }
        });
    }
}
