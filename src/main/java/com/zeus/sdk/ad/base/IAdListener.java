/*
 * Game-side callbacks for ad SDK init and for award data.
 */
package com.zeus.sdk.ad.base;

public interface IAdListener {

    void onInitResult(int code, String msg);

    void onAward(String data);
}
