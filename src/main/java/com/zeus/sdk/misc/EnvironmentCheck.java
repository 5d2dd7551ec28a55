/*
 * Reads SDK settings from the application's manifest meta-data. getValue does the lookup and turns
 * any failure into null, and getSetting converts a found value to text. The switch helpers parse
 * that text as a boolean, so a missing key reads as false. Most helpers resolve the Application
 * through AresSDK, so they return null or false until AresSDK.init has run.
 */
package com.zeus.sdk.misc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zeus.sdk.AresSDK;

/**
 * The SDK's settings: the &lt;meta-data&gt; of the application in its manifest.
 */
public class EnvironmentCheck {

    /**
     * Any failure, including a null context or a package that cannot be found, returns null
     * instead of throwing.
     */
    private static Object getValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A setting as text, or null when it is not set.
     */
    public static String getSetting(String key) {
        Object value = getValue(AresSDK.getInstance().getApplication(), key);
        // String.valueOf turns typed meta-data into text, so a boolean true gives "true" and an
        // integer 5 gives "5".
        return value == null ? null : String.valueOf(value);
    }

    public static boolean isSwitchOn(String key) {
        // Boolean.parseBoolean is true only for "true" in any letter case; null or any other text
        // gives false.
        return Boolean.parseBoolean(getSetting(key));
    }

    public static String getAppKey() {
        return getSetting("ARES_APP_KEY");
    }

    public static boolean isOfflineGame(Context context) {
        // Uses the given context rather than AresSDK's, so it works before AresSDK.init. A missing
        // key becomes the text "null" and therefore false.
        return Boolean.parseBoolean(String.valueOf(getValue(context, "ARES_OFFLINE_GAME")));
    }

    public static boolean isMarketSearchOnly() {
        return isSwitchOn("ARES_MARKET_SEARCH_ONLY");
    }
}
