/*
 * Volley request that sends an optional JSON body with the given method and parses the reply into
 * a fastjson JSONObject. Parsing runs on Volley's worker thread, and any decode or parse failure
 * becomes a ParseError for the error listener. Each request uses a 5000 ms timeout with one retry.
 */
package com.zeus.sdk.misc.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

/**
 * Volley request that sends an optional JSON body, as given, and hands back the response parsed as
 * a JSON object.
 */
public class JsonPostRequest extends JsonRequest<JSONObject> {

    public JsonPostRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        // The body may be null, as in SdkTools. The retry policy set below uses backoff multiplier
        // 1f, so the retry's timeout grows to 5000 + 5000×1 = 10000 ms.
        super(method, url, requestBody, listener, errorListener);
        //默认5秒超时,只重试一次
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and Volley falls back to ISO-8859-1
            // when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Cache headers come from the response, so Volley's cache rules apply to the parsed
            // result.
            return Response.success(JSON.parseObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Bad charsets and JSON that is not an object both end up here.
            return Response.error(new ParseError(e));
        }
    }
}
