/*
 * Sends GET requests for JSON and form-encoded POST requests through the shared Volley queue in
 * RequestManager. The single instance keeps the context from the most recent getInstance call and
 * uses it for every request. Requests are tagged with their URL and GET responses are cached under
 * it; clearCachedResponse uses that URL to drop the cached copy and cancel pending requests. Both
 * kinds of request send the config key as User-Agent, add a session key header when one exists,
 * and use a 20-second timeout with one retry.
 */
package com.ralvotor.whitelabel.other.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.rwconnectlib.ConnectManager;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiClient {

    private Context context;
    private static ApiClient instance;
    /**
     * Timeout per attempt, in seconds. With one retry and a backoff multiplier of 1,
     * DefaultRetryPolicy allows 20000 ms for the first attempt and 40000 ms for the retry.
     */
    int timeoutSeconds = 20;

    public interface ApiCallback
    {
         void onSuccess(JSONObject result);
         void onError(VolleyError error);
    }

    ApiCallback callback = null;

    private ApiClient() {}

    /**
     * Each call replaces the stored context, so a request uses whichever context was passed last.
     */
    public static ApiClient getInstance(Context context)
    {
        if (instance==null)
        {
            instance = new ApiClient();
        }
        instance.context = context;;
        return instance;
    }

    /**
     * Removes the cache entry keyed by the raw URL, which is the key Volley uses for GET requests.
     * It also cancels every queued request whose URL equals it.
     */
    public void clearCachedResponse(final String url)
    {
        RequestManager.getInstance(context.getApplicationContext())
                .getRequestQueue().getCache()
                .remove(url);
        RequestManager.getInstance(context).getRequestQueue()
                .cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return url.equals(request.getUrl());
                    }
                });
    }
    public  void requestJson(String url, Response.Listener<JSONObject> listener,Response.ErrorListener errorListener)
    {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, listener,errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();

                // Headers are built when the request is sent, so the session key is read at that
                // moment, not when requestJson was called.
                headers.put("User-Agent", Helper.getConfigKey());
                String sessionString = ConnectManager.getInstance()
                        .getSessionKey(context);
                if(sessionString!=null)
                    headers.put("session-key",sessionString);
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutSeconds*1000, 1,
                1f));
        // Logging is turned on only in debug builds, and this is set again on each request.
        Logger.loggingEnabled = Helper.isDebugBuild(context);
        Logger.debug("API_CALL",url);
        // Successful responses stay in the disk cache under the URL, where CachedApiLoader and
        // getCachedResponse can read them.
        jsonObjectRequest.setShouldCache(true);
        RequestManager.getInstance(context).addToRequestQueue(jsonObjectRequest, url);

    }

    /**
     * callback must not be null. Both outcomes are passed to it on Volley's delivery thread, which
     * by default is the main thread.
     */
    public void postFormRequest(String url, HashMap<String,String> params, final ApiCallback callback)
    {
        ApiJsonRequest request = new ApiJsonRequest(context, Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutSeconds*1000, 1,
                1f));
        // Tagged with the URL like requestJson, so clearCachedResponse also cancels pending POSTs
        // to that URL.
        RequestManager.getInstance(context).addToRequestQueue(request, url);

    }


}
