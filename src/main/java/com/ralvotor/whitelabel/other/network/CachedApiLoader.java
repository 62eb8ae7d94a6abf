/*
 * Loads JSON from a URL, falling back to Volley's disk cache, for subclasses that receive results
 * through onSuccess and onFailure. The cached copy is looked up before any request is made. When
 * the device is offline and a copy exists, it is delivered at once. Otherwise a network request is
 * made, and the cached copy is used only if that request fails. Each result carries the caller's
 * tag, and requests are queued under that tag so they can be cancelled as a group.
 */
package com.ralvotor.whitelabel.other.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CachedApiLoader {
    private Context context;

    /**
     * init runs inside this constructor, before a subclass's own field initializers and
     * constructor body, so it must not rely on them.
     */
    public CachedApiLoader(Context context) {
        this.context = context;
        init();
    }

    protected abstract void init();

    protected abstract void onSuccess(JSONObject response,String tag);

    protected abstract void onFailure(VolleyError error,String tag);

    public void loadData(final String url, Boolean forceReload, final String tag){
        JSONObject data = null;
        // For a GET the cache key is the URL itself, the same key the request below is stored
        // under.
        final String cached = RequestManager.getInstance(context).getCachedResponse(Request.Method.GET,url);

        // When offline with a cached copy, onSuccess receives the parsed copy, or null if the
        // cached text is not valid JSON.
        if(!Helper.isNetworkAvailable(context)&&cached!=null){
            try {
                data = JSONObjectInstrumentation.init(cached);
            } catch (JSONException e) {
            }
            onSuccess(data, tag);
        } else {
            // forceReload must not be null, because it is unboxed here. Removing the entry makes
            // Volley fetch from the network instead of answering from the cache.
            if (forceReload) {
                RequestManager.getInstance(context)
                        .getRequestQueue().getCache()
                        .remove(url);
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    onSuccess(response,tag);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Uses the copy read before the request, so a failure still returns the last
                    // good response. onFailure is called only when there was no copy or it does
                    // not parse.
                    if(cached!=null){
                        JSONObject data = null;
                        try {
                            data = JSONObjectInstrumentation.init(cached);
                            onSuccess(data,tag);
                        } catch (JSONException e) {
                            onFailure(error,tag);
                        }

                    } else {
                        onFailure(error, tag);
                    }

                }
            });

            // The same 20-second timeout as ApiClient's requests.
            int timeoutMs = 20 * 1000;
            jsonObjectRequest.setShouldCache(true);
            // addToRequestQueue sets the tag again and replaces a null or empty tag with
            // "AllRequest".
            jsonObjectRequest.setTag(tag);

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1,
                    1f));

            RequestManager.getInstance(context).addToRequestQueue(
                    jsonObjectRequest, tag);
        }
    }
}
