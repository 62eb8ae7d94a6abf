package com.ralvotor.whitelabel.other.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.a.a.j;
import com.android.a.n;
import com.android.a.o;
import com.ralvotor.whitelabel.other.networkmanager.PublicKeyPinningTrustManager;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Process-wide holder of one queue, built lazily and shared by every caller.
 */
public class RequestManager {
    private static RequestManager instance;
    private o requestQueue;
    static Context appContext;

    private RequestManager(Context context) {
        // Stored statically, so only the first caller's context is ever kept.
        appContext = context;
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    private SSLSocketFactory createSslSocketFactory() {
        TrustManager[] byPassTrustManagers = new TrustManager[] { new PublicKeyPinningTrustManager(
                appContext) };
        // If TLS setup throws, sf stays null and that null is returned.
        SSLSocketFactory sf = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, byPassTrustManagers, null);
            sf = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
        }
        return sf;
    }

    public o getRequestQueue() {
        if (requestQueue == null) {

            // 100 * 1024 * 1024 = 104857600 bytes of disk cache, under the application cache dir.
            com.android.a.a.e_2 dCache = new com.android.a.a.e_2(appContext
                    .getApplicationContext().getCacheDir(),
                    100 * 1024 * 1024);

            com.android.a.a.c_2 mNetwork = new com.android.a.a.c_2(
                    new j(null, createSslSocketFactory()));
            requestQueue = new o(dCache, mNetwork);

            // Called once, only when the queue is first built.
            requestQueue.a();
        }
        return requestQueue;
    }

    public  String getCachedResponse(int type,String url)
    {

        com.android.a.b_2.a_2 cacheEntry = null;
        try {
            try {
                // Keys are type + ":" + url, e.g. type 0 and url "/feed" give "0:/feed".
                cacheEntry = RequestManager.getInstance(appContext)
                        .getRequestQueue().d()
                        .a(type + ":" + url);
                if (cacheEntry != null) {
                    // Entry bytes are always read as UTF-8.
                    String cachedData = new String(cacheEntry.a,
                            "UTF-8");
                    return cachedData;
                }
            } catch (OutOfMemoryError ex) {
            }
        } catch (Exception ex) {
        }
        // Null means no entry, an out-of-memory error, or any other exception.
        return  null;
    }

    public <T> void addToRequestQueue(n<T> req, String tag) {
        // A null or empty tag falls back to "AllRequest", so every request carries some tag.
        req.b(TextUtils.isEmpty(tag) ? "AllRequest" : tag);
        getRequestQueue().a(req);
    }

    public void cancelAll(Object tag) {
        // Does not build the queue, so this is a no-op before the first request.
        if (requestQueue != null) {
            requestQueue.a(tag);
        }
    }
}
