/*
 * Volley request that sends an optional JSON body and hands back the raw response body as a String
 * instead of a parsed object. AdConfigLoader uses it for the GET of the ad configuration and does
 * its own JSON parsing.
 */
package com.zeus.sdk.ad.config;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

public class JsonStringRequest extends JsonRequest<String> {

    public JsonStringRequest(int method, String url, String requestBody, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        //默认5秒超时,只重试一次
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String jsonString = null;
        try {
            // Decodes with the charset named in the response's Content-Type header, as parsed by
            // HttpHeaderParser.
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If that charset name is not supported, the body falls back to the platform default
            // charset instead of failing the request.
            jsonString = new String(response.data);
        }
        // Cache headers are parsed from the response so Volley's cache can store and reuse this
        // response.
        return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
    }
}
