/*
 * A Volley request that posts form fields and parses the reply as a JSON object. Volley calls
 * getParams to build the url-encoded body and getHeaders to add the config key, the content type
 * and the stored session key. It then calls parseNetworkResponse on a worker thread to decode the
 * body, and deliverResponse to pass the parsed object to the listener. Server cache headers are
 * kept with the parsed response for Volley's cache.
 */
package com.ralvotor.whitelabel.other.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.rwconnectlib.session.SessionStore;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiJsonRequest  extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    /**
     * Form fields. Volley encodes them as UTF-8 name=value pairs joined by &. Null or empty params
     * send no body.
     */
    private Map<String, String> params;
    private Context context;

    public ApiJsonRequest(Context context, int method, String url, Map<String, String> params,Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = responseListener;
        this.params=params;
        this.context=context;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and HttpHeaderParser falls back to
            // ISO-8859-1 when none is given.
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
            // Decoding or JSON-parse failures are wrapped in ParseError and returned, never thrown.
            return Response.success(JSONObjectInstrumentation.init(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // responseListener must be non-null, or this throws on delivery.
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", Helper.getConfigKey());
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // Read from SessionStore on every send, so a key stored after the request was built is
        // still sent.
        String sessionString = SessionStore.getSessionKey(context);
        if(sessionString!=null)
            headers.put("session-key",sessionString);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // Kept equal to the Content-Type header set in getHeaders().
        return "application/x-www-form-urlencoded";
    }

}
