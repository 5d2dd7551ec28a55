/*
 * Fetches the ad configuration with an HTTP GET and reports the result through an AdCallback. The
 * JsonStringRequest is handed to PluginTools.sendRequest, and Volley later calls one of the two
 * listeners below. A non-empty body is parsed into an AdConfig, and only a config whose
 * isSuccess() is true reaches onSuccess. Failures use code 2001 for an empty body or a network
 * error, and code 2002 for a rejected config or a parse exception.
 */
package com.zeus.sdk.ad.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.tool.PluginTools;

public class AdConfigLoader {

	private static final String TAG = AdConfigLoader.class.getName();

	/**
	 * The callback may be null: every branch checks it before calling, so a null callback only
	 * fires the request and drops the outcome.
	 */
	public static void load(String url, final AdCallback<AdConfig> callback) {
		JsonStringRequest request = new JsonStringRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				// TextUtils.isEmpty treats both null and "" as empty, so either case ends in 2001
				// without trying to parse.
				if (!TextUtils.isEmpty(json)) {
					try {
						AdConfig adConfig = JSON.parseObject(json, AdConfig.class);
						if (adConfig != null && adConfig.isSuccess()) {
							if (callback != null) {
								callback.onSuccess(adConfig);
							}
						} else {
							if (callback != null) {
								callback.onFailure(2002, "ad config request failed:" + adConfig.toString());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (callback != null) {
							callback.onFailure(2002, "ad config's json format error:" + e.getMessage());
						}
					}
				} else {
					if (callback != null) {
						callback.onFailure(2001, "ad config error");
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (callback != null) {
					callback.onFailure(2001, "ad config error:" + error.getMessage());
				}
			}
		});
		PluginTools.sendRequest(request);
	}
}
