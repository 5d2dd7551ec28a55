/*
 * Opens an app store page for a given package. It picks the store app linked to the current
 * channel key, or falls back to a store search by the app's name. marketPackages maps channel keys
 * to store package names, and several keys share the same store. A store is used only when
 * EnvironmentCheck allows direct links and isInstalled finds that store package. One channel key
 * is then overridden to launch its store's main activity with a web detail URI.
 */
package com.zeus.sdk.misc;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.misc.util.AppInfo;
import com.zeus.sdk.tools.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class MarketLauncher {

    private static final String TAG = MarketLauncher.class.getName();

    private static final Map<String, String> marketPackages;

    /**
     * The flag is shared across all package names and is never reset, so after one hit isInstalled
     * returns true for any package.
     */
    private static boolean installChecked = false;

    static {
        marketPackages = new HashMap<String, String>();

        marketPackages.put("oppo", "com.oppo.market");
        marketPackages.put("huawei", "com.huawei.gamebox");
        marketPackages.put("jinli", "gn.com.android.gamehall");
        marketPackages.put("jinlionline", "gn.com.android.gamehall");
        marketPackages.put("meizu", "com.meizu.mstore");
        marketPackages.put("meizusingle", "com.meizu.mstore");
        marketPackages.put("uc", "cn.ninegame.gamemanager");
        marketPackages.put("ucsingle", "cn.ninegame.gamemanager");
        marketPackages.put("vivo", "com.bbk.appstore");
        marketPackages.put("vivoonline", "com.bbk.appstore");
        marketPackages.put("xiaomi", "com.xiaomi.market");
        marketPackages.put("ysdk", "com.tencent.android.qqdownloader");
        marketPackages.put("lenovosingle", "com.lenovo.leos.appstore");
        marketPackages.put("baidu", "com.baidu.appsearch");
        marketPackages.put("baidusingle", "com.baidu.appsearch");
        marketPackages.put("qihoo", "com.qihoo.appstore");
        marketPackages.put("qihoosingle", "com.qihoo.appstore");
        marketPackages.put("samsung", "com.sec.android.app.samsungapps");
        marketPackages.put("nubia", "cn.nubia.neostore");
        marketPackages.put("nubiasingle", "cn.nubia.neostore");
    }

    // Once any market package has been found, the result is cached as true
    private static boolean isInstalled(Context context, String packageName) {
        if (!installChecked) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing store package is only logged: the flag stays false and the next call
                // checks again.
                LogUtils.d(TAG, "NameNotFoundException", e);
            }
            if (packageInfo != null) {
                installChecked = true;
            }
        }

        return installChecked;
    }

    public static void openMarket(String packageName, String market) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                // With no package to show, nothing is launched.
                return;
            }

            Application application = AresSDK.getInstance().getApplication();

            Uri marketUri = null;

            Intent marketIntent = new Intent(Intent.ACTION_VIEW);

            // When search-only mode is on, the store lookup is skipped and the search URI below is
            // always used.
            if (!EnvironmentCheck.isMarketSearchOnly()) {
                String marketPackage = marketPackages.get(market);
                if (!TextUtils.isEmpty(marketPackage)) {
                    if (isInstalled(application, marketPackage)) {
                        marketUri = Uri.parse("market://details?id=" + packageName);
                        marketIntent.setPackage(marketPackage);
                    }
                }
            }

            if (marketUri == null) {
                // Used when the key is unknown or maps to nothing, when the store is not found, or
                // in search-only mode. The query is the app name as AppInfo returns it.
                marketUri = Uri.parse("market://search?q=" + AppInfo.getAppName(application));
            }

            if ("samsung".equals(market)) {
                // This branch replaces any intent and URI chosen above with an explicit component
                // and a web detail URI.
                marketIntent = new Intent();
                marketUri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName);
                marketIntent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");

                marketIntent.setData(marketUri);
            } else {
                marketIntent.setData(marketUri);
            }

            // The new-task flag allows starting the activity from a context that is not an
            // Activity.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            AresSDK.getInstance().getContext().startActivity(marketIntent);
        } catch (Exception e) {
            LogUtils.e(TAG, "Exction", e);
        }
    }
}
