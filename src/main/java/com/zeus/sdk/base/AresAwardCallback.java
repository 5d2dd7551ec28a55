/*
 * Callback that receives award data as a string.
 */
package com.zeus.sdk.base;

public interface AresAwardCallback {

    void onAward(String data);
}
