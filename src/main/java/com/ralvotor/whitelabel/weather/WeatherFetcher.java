/*
 * Builds the weather URL from AppConfig.weatherUrl and the encoded city, sends it through
 * ApiClient, and turns the JSON answer into WeatherData for the callback.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.network.ApiClient;
import com.ralvotor.whitelabel.weather.model.WeatherData;

import org.json.JSONObject;

/**
 * Fetches the current weather of a city as soon as it is built; the callback gets the data, or
 * null when the request or its answer fails.
 */
public class WeatherFetcher {

    public interface WeatherCallback {
        void onWeatherLoaded(WeatherData data);
    }

    public WeatherFetcher(Context context, final WeatherCallback callback, String city) {
        // Null becomes empty text, and Uri.encode escapes the rest, so "New York" is appended as
        // "New%20York".
        String url = AppConfig.weatherUrl + Uri.encode(city == null ? "" : city);
        ApiClient.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                WeatherData data = null;
                try {
                    // A false status leaves data null. A missing status or data key throws, is
                    // caught below, and also gives null.
                    if (response.getBoolean("status")) {
                        data = new WeatherData(response.getJSONObject("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onWeatherLoaded(data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors reach the callback as null, just like a bad answer.
                callback.onWeatherLoaded(null);
            }
        });
    }
}
