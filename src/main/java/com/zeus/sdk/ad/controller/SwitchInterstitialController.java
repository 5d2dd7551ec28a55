/*
 * Shows an interstitial for the "switchin" scene when the app returns from the background, using
 * activity lifecycle callbacks. onStop marks a background trip. onResume checks that flag together
 * with PayAdController's paid flag and PhoneStateAdMonitor's call state. If the app is meant to be
 * landscape but the activity is still portrait, the ad waits in pendingAd for the next
 * configuration change.
 */
package com.zeus.sdk.ad.controller;

import android.content.res.Configuration;

import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.ad.ActivityCallbackHelper;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.AdSdkToos;
import com.zeus.sdk.ad.tool.PluginTools;

/**
 * 切后台
 *
 */
public class SwitchInterstitialController {

    private static final String TAG = SwitchInterstitialController.class.getName();

    /**
     * Static and reset on every resume, so one stop allows at most one resume ad.
     */
    public static boolean fromBackground = false;
    private boolean pendingAd = false;   // 由于旋转屏幕挂起等待的广告

    public void registerActivityCallback() {
        ActivityCallbackHelper.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Any configuration change clears pendingAd, so a deferred ad is shown only if the
                // first change after it reports landscape.
                if (PluginTools.isLandscape() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                        && pendingAd) {
                    AresAdSdk.getInstance().showInterstitial(AresAdSdk.getInstance().getActivity(),
                            "switchin");
                }

                pendingAd = false;
            }

            @Override
            public void onResume() {
                // A call blocks the ad only within 60 s of going off-hook. With inCall true and
                // lastCallTime 20 s ago the ad is skipped; at 70 s ago it goes through.
                if (fromBackground && !PayAdController.paidUser
                        && (!PhoneStateAdMonitor.inCall || System.currentTimeMillis() - PhoneStateAdMonitor.lastCallTime > 60000)
                        && !PluginTools.isNeedPackage()) {
                    if (PluginTools.isLandscape()
                            && AdSdkToos.getActivityOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        pendingAd = true;
                    } else {
                        AresAdSdk.getInstance().showInterstitial(AresAdSdk.getInstance().getActivity(), "switchin");
                    }
                }
                fromBackground = false;
                // Cleared on each resume, so a call that ended inside the 60 s idle window cannot
                // block later resumes.
                PhoneStateAdMonitor.inCall = false;
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {
                fromBackground = true;
                // 从广告/应用市场返回时不显示广告
                if (ChannelCallbackHelper.sAdState || PluginTools.isGotoMarket()) {
                    fromBackground = false;
                }
                // sAdState is consumed on each stop, so it suppresses only the background trip
                // that directly follows an ad.
                ChannelCallbackHelper.sAdState = false;
            }
        });
    }

}
