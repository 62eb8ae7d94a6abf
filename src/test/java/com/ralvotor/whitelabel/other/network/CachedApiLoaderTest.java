/*
 * Tests CachedApiLoader and ApiClient against the replacement server. The cases are a loader
 * falling back to its cached answer when the server is down or the network is off, a loader's
 * request getting the same timeout as ApiClient's, and a config refresh leaving a request already
 * sent to finish. The loaders are anonymous subclasses that record each answer. Timeouts are read
 * through a listener on RequestManager's queue.
 */
package com.ralvotor.whitelabel.other.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.config.AppConfig;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CachedApiLoaderTest extends ServerTest {
    @Test
    public void answersFromTheCacheWhenTheServerIsDownOrTheNetworkOff() {
        Context context = RuntimeEnvironment.getApplication();
        String url = AppConfig.metaBaseUrl + "starsamachar/v/1.0";
        List<Object> answers = new ArrayList<>();
        // init is overridden to do nothing. The callbacks add the response as a string or add the
        // error itself, so equal entries show that the same answer came back.
        CachedApiLoader loader = new CachedApiLoader(context) {
            @Override
            protected void init() {
            }

            @Override
            protected void onSuccess(JSONObject response, String tag) {
                answers.add(response == null ? null : response.toString());
            }

            @Override
            protected void onFailure(VolleyError error, String tag) {
                answers.add(error);
            }
        };
        // The first load reaches the server and fills the cache for this url.
        loader.loadData(url, false, "meta");
        waitFor(() -> answers.size() == 1);
        assertTrue(String.valueOf(answers.get(0)).contains("\"status\":true"));

        System.setProperty(ReplacementServer.DOWN, "true");
        try {
            // With the server down, the load must still answer, from the cache.
            loader.loadData(url, false, "meta");
            waitFor(() -> answers.size() == 2);
            // A null active network makes the device look offline.
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            // offline: answered at once, without a request
            loader.loadData(url, false, "meta");
        } finally {
            System.clearProperty(ReplacementServer.DOWN);
        }
        // There is no wait after the last load, so three answers show that the offline answer came
        // at once.
        assertEquals(3, answers.size());
        // Equal strings rather than errors show that both later answers are the cached first one.
        assertEquals(answers.get(0), answers.get(1));
        assertEquals(answers.get(0), answers.get(2));
    }

    /** A loader's request that gets no answer gives up when ApiClient's would, not after a day. */
    @Test
    public void waitsForAnAnswerAsLongAsApiClientDoes() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> timeouts = new ArrayList<>();
        // The listener records the timeout of each request as it is queued, in queueing order.
        RequestManager.getInstance(context).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) timeouts.add(request.getTimeoutMs());
        });
        new CachedApiLoader(context) {
            @Override
            protected void init() {
            }

            @Override
            protected void onSuccess(JSONObject response, String tag) {
            }

            @Override
            protected void onFailure(VolleyError error, String tag) {
            }
        }.loadData(AppConfig.cricketRecentMatchesUrl, false, "cricket");
        // The same url sent through ApiClient gives the second timeout to compare against.
        ApiClient.getInstance(context).requestJson(AppConfig.cricketRecentMatchesUrl, response -> { }, error -> { });
        // Two entries show that each call queues exactly one request before returning.
        assertEquals(2, timeouts.size());
        assertEquals(timeouts.get(1), timeouts.get(0));
    }

    /** Refreshing the config drops only the meta's cached answer: a request already under way still answers. */
    @Test
    public void aConfigRefreshLeavesOtherRequestsUnderWay() {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> answers = new ArrayList<>();
        // The cricket request is sent first, and its response and error listeners both add to
        // answers.
        ApiClient.getInstance(context).requestJson(AppConfig.cricketRecentMatchesUrl, answers::add, answers::add);
        boolean[] fetched = {false};
        // The config fetch starts while the cricket request is still under way.
        AppConfig.getInstance(context).fetchConfig(ok -> fetched[0] = true);
        waitFor(() -> fetched[0] && answers.size() == 1);
        // A JSONObject rather than an error shows that the refresh let the cricket request finish.
        assertTrue(answers.get(0) instanceof JSONObject);
    }
}
