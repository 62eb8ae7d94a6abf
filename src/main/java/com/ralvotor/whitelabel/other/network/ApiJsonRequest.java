package com.ralvotor.whitelabel.other.network;

import android.content.Context;

import com.android.a.a.g_2;
import com.android.a.k;
import com.android.a.m;
import com.android.a.n;
import com.android.a.p;
import com.android.rwconnectlib.session.SessionStore;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request whose JSON body is parsed from raw response bytes and whose params are sent
 * form-encoded.
 */
public class ApiJsonRequest  extends n<JSONObject> {

    private p.b_2<JSONObject> listener;
    private Map<String, String> params;
    private Context context;

    public ApiJsonRequest(Context context, int method, String url, Map<String, String> params,p.b_2<JSONObject> reponseListener, p.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = reponseListener;
        this.params=params;
        this.context=context;
    }

    @Override
    protected p<JSONObject> a(k response) {
        try {
            String jsonString =
                    new String(response.b,
                            g_2.a(response.c));
            // Decoding or JSON-parse failures are wrapped in m and returned, never thrown.
            return p.a(JSONObjectInstrumentation.init(jsonString),
                    g_2.a(response));
        } catch (UnsupportedEncodingException e) {
            return p.a(new m(e));
        } catch (JSONException je) {
            return p.a(new m(je));
        }
    }

    @Override
    protected Map<String, String> a() {
        // Returned as given, so a null params map reaches the caller unchanged.
        return params;
    }

    @Override
    protected void a(JSONObject response) {
        // reponseListener must be non-null, or this throws on delivery.
        listener.a(response);
    }

    @Override
    public Map<String, String> b() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", Helper.getConfigKey());
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        String sessionString = SessionStore.getSessionKey(context);
        // With no session key, the header is left out rather than sent empty.
        if(sessionString!=null)
            headers.put("session-key",sessionString);
        return headers;
    }

    @Override
    public String c() {
        // Kept equal to the Content-Type header set in b().
        return "application/x-www-form-urlencoded";
    }

}
