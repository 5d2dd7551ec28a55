/*
 * Lazy singleton around one Volley RequestQueue that all SDK requests share. The queue is built on
 * the first addRequest from AresSDK's Application, so AresSDK.init must have run before the first
 * request.
 */
package com.zeus.sdk.misc.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zeus.sdk.AresSDK;

/**
 * The SDK's one Volley queue.
 */
public class RequestManager {

    private static RequestManager instance;

    /**
     * Null until the first addRequest, and kept from then on.
     */
    private RequestQueue queue;

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public void addRequest(Request<?> request) {
        if (queue == null) {
            queue = Volley.newRequestQueue(AresSDK.getInstance().getApplication());
        }
        queue.add(request);
    }
}
