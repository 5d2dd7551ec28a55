/*
 * Generic async callback: success data, or a failure code and message.
 */
package com.zeus.sdk.ad.config;

public interface AdCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String msg);
}
