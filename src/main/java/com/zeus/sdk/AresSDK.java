/*
 * Holds the game's activity and fans each activity lifecycle call out to the registered adapters,
 * after logging the call in LifecycleVerifier. Adapters join through setActivityCallback and stay
 * for the life of the process. Only onResume, onPause, onStop and onConfigurationChanged reach the
 * adapters; the other lifecycle methods are only recorded. init must run first, because
 * getApplication and getContext come from the stored activity.
 */
package com.zeus.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.zeus.sdk.misc.LifecycleVerifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Core of the SDK: holds the game's activity and hands each activity callback on to every
 * registered ActivityCallbackAdapter, recording it in LifecycleVerifier.
 */
public class AresSDK {

    private static AresSDK instance;

    private Activity activity;
    private Handler handler;
    /**
     * Nothing removes entries, so an adapter registered twice is called twice per event.
     */
    private final List<ActivityCallbackAdapter> callbacks = new ArrayList<ActivityCallbackAdapter>();

    public static AresSDK getInstance() {
        if (instance == null) {
            synchronized (AresSDK.class) {
                if (instance == null) {
                    instance = new AresSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Called by AresPlatform.init with the game's activity.
     */
    public void init(Activity activity) {
        // Only stores the activity; LifecycleVerifier is started by the caller, not here.
        this.activity = activity;
    }

    public Application getApplication() {
        // Returns null until init has stored an activity, and callers such as EnvironmentCheck and
        // RequestManager depend on it.
        return activity == null ? null : activity.getApplication();
    }

    public Context getContext() {
        return activity;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        callbacks.add(callback);
    }

    /**
     * The handler is created on first use and bound to the main looper, so the runnable runs on
     * the UI thread after delayMillis.
     */
    public void runOnMainThread(Runnable runnable, long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Logs the call, then returns a copy of the list, so an adapter that registers another during
     * the loop does not cause a ConcurrentModificationException.
     */
    private List<ActivityCallbackAdapter> record(String method) {
        LifecycleVerifier.getInstance().recordCall(method);
        return new ArrayList<ActivityCallbackAdapter>(callbacks);
    }

    public void onStart() {
        record("onStart");
    }

    public void onRestart() {
        record("onRestart");
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : record("onResume")) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : record("onPause")) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : record("onStop")) {
            callback.onStop();
        }
    }

    /**
     * Reports the lifecycle calls that never came, then stops the verifier.
     */
    public void onDestroy() {
        // Recorded before the report, so onDestroy is among the calls made when reportUncalled
        // runs; stop comes last.
        record("onDestroy");
        LifecycleVerifier.getInstance().reportUncalled();
        LifecycleVerifier.getInstance().stop();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ActivityCallbackAdapter callback : record("onConfigurationChanged")) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onNewIntent(Intent intent) {
        record("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult");
    }
}
