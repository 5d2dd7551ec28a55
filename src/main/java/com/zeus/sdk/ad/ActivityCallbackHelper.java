/*
 * Gives ad code one singleton entry point for registering ActivityCallbackAdapter instances. Each
 * registration goes straight to AresSDK's list, so adapters get lifecycle events only after
 * AresSDK.init has stored the activity.
 */
package com.zeus.sdk.ad;

import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.AresSDK;

/**
 * The ad side's way to register activity callbacks with AresSDK.
 */
public class ActivityCallbackHelper {

    private static ActivityCallbackHelper instance;

    public static ActivityCallbackHelper getInstance() {
        if (instance == null) {
            synchronized (ActivityCallbackHelper.class) {
                if (instance == null) {
                    instance = new ActivityCallbackHelper();
                }
            }
        }
        return instance;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        AresSDK.getInstance().setActivityCallback(callback);
    }
}
