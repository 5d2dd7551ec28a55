/*
 * Static bridge that lets ad plugins use core SDK services: the Application, prefs, pay status,
 * manifest switches, channel and app key, server URLs and the shared Volley queue. It also reads
 * the activity's requested orientation and keeps a one-shot flag for a market visit. Most lookups
 * go through AresSDK's Application, so AresSDK.init must come first.
 */
package com.zeus.sdk.ad.tool;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;

import com.android.volley.Request;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.misc.EnvironmentCheck;
import com.zeus.sdk.misc.PrefsHelper;
import com.zeus.sdk.misc.net.RequestManager;
import com.zeus.sdk.misc.net.UrlBuilder;
import com.zeus.sdk.tools.SdkTools;
import com.zeus.sdk.user.UserPrefs;

/**
 * The ad side's view of the SDK's core.
 */
public class PluginTools {

    /**
     * Set by markGotoMarket and cleared by the next isGotoMarket call.
     */
    private static boolean gotoMarket = false;

    public static Application getApplication() {
        return AresSDK.getInstance().getApplication();
    }

    public static String getFromPref(String key) {
        return PrefsHelper.getPref(getApplication(), key);
    }

    public static void saveToPref(String key, String value) {
        PrefsHelper.savePref(getApplication(), key, value);
    }

    public static boolean isPayUser() {
        return UserPrefs.hasPaid(getApplication());
    }

    /**
     * Switches read as false when the meta-data key is missing or is not "true".
     */
    public static boolean isTest() {
        return EnvironmentCheck.isSwitchOn("ARES_TEST");
    }

    public static boolean isNeedPackage() {
        return EnvironmentCheck.isSwitchOn("ARES_NEED_PACKAGE");
    }

    public static String getChannel() {
        return SdkTools.getChannelName();
    }

    public static String getAresAppKey() {
        return EnvironmentCheck.getAppKey();
    }

    public static String fixUrl(String path) {
        return UrlBuilder.buildUrl(path);
    }

    public static void sendRequest(Request<?> request) {
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * Whether the game's activity asks for a landscape orientation.
     */
    public static boolean isLandscape() {
        // Null until AresAdSdk.init has stored an activity, and then the answer is false.
        Activity activity = AresAdSdk.getInstance().getActivity();
        if (activity == null) {
            return false;
        }
        // Only the four landscape constants count. SENSOR, UNSPECIFIED and the portrait values
        // give false, even when the screen is currently wide.
        int orientation = activity.getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }

    /**
     * Called by SdkTools.gotoMarket once the market was opened.
     */
    public static void markGotoMarket() {
        gotoMarket = true;
    }

    /**
     * True once after the market was opened.
     */
    public static boolean isGotoMarket() {
        // Read and clear: after one gotoMarket the first call returns true and the next returns
        // false, until the market is opened again.
        boolean result = gotoMarket;
        gotoMarket = false;
        return result;
    }
}
