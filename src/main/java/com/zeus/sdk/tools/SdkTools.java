/*
 * Static tools the game calls. It opens the market and records the visit for PluginTools, reads
 * show switches and the channel from manifest settings, and checks whether the ad config has an
 * interstitial or video for an event. It also starts QQ's join-group page and redeems a code on
 * the SDK server through the shared Volley queue. Most methods use AresSDK's activity or
 * AresAdSdk's config manager, so both init calls must come first.
 */
package com.zeus.sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.controller.AdConfigManager;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.misc.EnvironmentCheck;
import com.zeus.sdk.misc.MarketLauncher;
import com.zeus.sdk.misc.net.JsonPostRequest;
import com.zeus.sdk.misc.net.RequestManager;
import com.zeus.sdk.misc.net.UrlBuilder;
import com.zeus.sdk.user.LoginManager;

import java.net.URLEncoder;

/**
 * The game-facing tools: market, switches, QQ group, redemption codes, time and channel.
 */
public class SdkTools {

    private static final String TAG = SdkTools.class.getName();

    public static void gotoMarket() {
        // getContext is the activity stored by AresSDK.init. The market is opened before
        // markGotoMarket, so the next PluginTools.isGotoMarket returns true once.
        MarketLauncher.openMarket(AresSDK.getInstance().getContext().getPackageName(), getChannelName());
        PluginTools.markGotoMarket();
    }

    /**
     * These switches read false when the meta-data is missing or is not "true".
     */
    public static boolean showMarket() {
        return EnvironmentCheck.isSwitchOn("ARES_SHOW_MARKET");
    }

    public static boolean showBuyButton() {
        return EnvironmentCheck.isSwitchOn("ARES_SHOW_BUY_BUTTON");
    }

    public static boolean showLoginButton() {
        return EnvironmentCheck.isSwitchOn("ARES_SHOW_LOGIN_BUTTON");
    }

    /**
     * The activity is not used; only the switch decides.
     */
    public static boolean showAdTip(Activity activity) {
        return EnvironmentCheck.isSwitchOn("ARES_SHOW_AD_TIP");
    }

    /**
     * Whether an interstitial or a video ad is configured for the event.
     */
    public static boolean canShowAd(Context context, String event) {
        // Null until AresAdSdk.init has run, so calling this earlier fails.
        AdConfigManager manager = AresAdSdk.getInstance().getAdConfigManager();
        // Interstitial is checked first, and video is checked only when no interstitial is
        // configured for the event.
        return manager.isSceneConfigured(AdType.INTERSTITIAL, event) || manager.isSceneConfigured(AdType.VIDEO, event);
    }

    /**
     * Starts the QQ "join group" page for the group's key; false when no app takes it.
     */
    public static boolean joinQQGroup(String key) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                    + URLEncoder.encode("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + key, "UTF-8")));
            // Started from the stored activity. When no app handles the scheme, startActivity
            // throws and the catch returns false.
            AresSDK.getInstance().getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "no app for the QQ group", e);
            return false;
        }
    }

    public static long getStandardTime() {
        // The device clock in epoch milliseconds, with no server sync.
        return System.currentTimeMillis();
    }

    public static String getChannelName() {
        // Null when ARES_CHANNEL is not set.
        return EnvironmentCheck.getSetting("ARES_CHANNEL");
    }

    /**
     * Redeems the code on the SDK's server for the logged-in user; the reward or the server's
     * failure code and message go to the callback.
     */
    public static void useRedemptionCode(String code, final DataCallback<String> callback) {
        try {
            Context context = AresSDK.getInstance().getContext();
            // Only the code is URL-encoded; the app key and the token are appended as they are.
            String url = UrlBuilder.buildUrl("/client/cdkey/use") + "?appKey=" + EnvironmentCheck.getAppKey()
                    + "&code=" + URLEncoder.encode(code, "UTF-8") + "&token=" + LoginManager.getToken(context);
            // POST with a null body, since every parameter is in the query string.
            RequestManager.getInstance().addRequest(new JsonPostRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject json) {
                            // getBooleanValue reads a missing flag as false, and getIntValue reads
                            // a missing code as 0.
                            if (json.getBooleanValue("success")) {
                                callback.onSuccess(json.getString("data"));
                            } else {
                                callback.onFailed(json.getIntValue("code"), json.getString("message"));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every network or parse failure is reported as code 104.
                            callback.onFailed(104, "Volley Error");
                        }
                    }));
        } catch (Exception e) {
            // Failures while building the request also use 104; the message can be null.
            callback.onFailed(104, e.getMessage());
        }
    }
}
