/*
 * Owns the app's single Volley RequestQueue, which pairs a 100 MB disk cache with a network stack
 * whose TLS connections are checked by PublicKeyPinningTrustManager. The queue is built and
 * started the first time getRequestQueue is called. The other methods use it to add tagged
 * requests, cancel requests by tag, and read raw cached bodies.
 */
package com.ralvotor.whitelabel.other.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.ralvotor.whitelabel.other.networkmanager.PublicKeyPinningTrustManager;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class RequestManager {
    private static RequestManager instance;
    private RequestQueue requestQueue;
    /**
     * Set from the context of the first getInstance call; later contexts are ignored.
     */
    static Context appContext;

    private RequestManager(Context context) {
        appContext = context;
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    /**
     * Builds a TLS socket factory whose only trust manager is PublicKeyPinningTrustManager.
     * HurlStack uses it for HTTPS connections.
     */
    private SSLSocketFactory createSslSocketFactory() {
        TrustManager[] trustManagers = new TrustManager[] { new PublicKeyPinningTrustManager(
                appContext) };
        SSLSocketFactory sf = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, null);
            sf = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
        }
        return sf;
    }

    /**
     * Created on the first call. start() launches Volley's cache and network dispatcher threads,
     * and later calls return the same queue.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {

            // 100 * 1024 * 1024 = 104,857,600 bytes in the app's cache directory. Volley evicts
            // entries once the total passes this size.
            DiskBasedCache dCache = new DiskBasedCache(appContext
                    .getApplicationContext().getCacheDir(),
                    100 * 1024 * 1024);

            BasicNetwork mNetwork = new BasicNetwork(
                    new HurlStack(null, createSslSocketFactory()));
            requestQueue = new RequestQueue(dCache, mNetwork);

            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * Returns the cached body as UTF-8 text. It returns null when there is no entry or the read
     * fails, including out-of-memory errors on large bodies.
     */
    public  String getCachedResponse(int type,String url)
    {

        Cache.Entry cacheEntry = null;
        try {
            try {
                // Keys are as Request.getCacheKey(): the url for a GET (type 0), else type + "-" + url.
                cacheEntry = RequestManager.getInstance(appContext)
                        .getRequestQueue().getCache()
                        .get(type == Request.Method.GET ? url : type + "-" + url);
                if (cacheEntry != null) {
                    return new String(cacheEntry.data,
                            "UTF-8");
                }
            } catch (OutOfMemoryError ex) {
            }
        } catch (Exception ex) {
        }
        return  null;
    }

    /**
     * A null or empty tag becomes "AllRequest", so cancelAll("AllRequest") cancels every request
     * queued without a tag.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? "AllRequest" : tag);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if the queue has never been created, since no request can be pending then.
     */
    public void cancelAll(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
