package com.zeus.sdk;

import android.content.res.Configuration;

/**
 * Receives the activity callbacks that AresSDK hands on; override the ones needed.
 */
public class ActivityCallbackAdapter {

    /**
     * The defaults are empty, so a subclass overrides only the callbacks it uses.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }
}
