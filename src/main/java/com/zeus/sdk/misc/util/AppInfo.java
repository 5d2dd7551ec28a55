/*
 * Static helpers for app identity: an MD5 of the signing certificate, and the app's display label.
 */
package com.zeus.sdk.misc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zeus.sdk.tools.InnerTools;

public class AppInfo {

    /**
     * MD5 of the app's signing certificate, or "" when there is none.
     */
    public static String getAppSign(Context context) {
        // Any lookup failure gives "", the same as a package with no signatures.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed, and InnerTools returns it as 32 lower-case hex
            // characters.
            return InnerTools.checksum(info.signatures[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        // String.valueOf turns the loaded CharSequence label into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
