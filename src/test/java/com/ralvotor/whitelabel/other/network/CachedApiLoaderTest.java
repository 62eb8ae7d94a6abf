package com.ralvotor.whitelabel.other.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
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
        loader.loadData(url, false, "meta");
        waitFor(() -> answers.size() == 1);
        assertTrue(String.valueOf(answers.get(0)).contains("\"status\":true"));

        System.setProperty(ReplacementServer.DOWN, "true");
        try {
            loader.loadData(url, false, "meta");
            waitFor(() -> answers.size() == 2);
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            // offline: answered at once, without a request
            loader.loadData(url, false, "meta");
        } finally {
            System.clearProperty(ReplacementServer.DOWN);
        }
        assertEquals(3, answers.size());
        assertEquals(answers.get(0), answers.get(1));
        assertEquals(answers.get(0), answers.get(2));
    }
}
