/*
 * Volley request that hands the listener the response body bytes exactly as received; the optional
 * params map is sent as the form body.
 */
package com.ralvotor.whitelabel.other.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Request that delivers the raw response body, e.g. a font file.
 */
public class ByteRequest extends Request<byte[]> {

    private Response.Listener<byte[]> listener;
    private Map<String, String> params;

    public ByteRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes these as the body for POST and PUT requests; null means no body.
        return params;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Cache headers are parsed so Volley's cache can store and reuse the bytes.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
