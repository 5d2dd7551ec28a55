/*
 * Ties the ad plugin to the channel's ad config. init loads the plugin class named by the setting,
 * loads the config and starts the exit, pay, activity, phone and screen controllers. After that,
 * showBanner and showInterstitial ask AdConfigManager about the ad type and event before calling
 * the plugin. exit hands shutdown to the plugin and unregisters the screen monitor.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdListener;
import com.zeus.sdk.ad.controller.AdConfigManager;
import com.zeus.sdk.ad.controller.ExitAdController;
import com.zeus.sdk.ad.controller.PayAdController;
import com.zeus.sdk.ad.controller.PhoneStateAdMonitor;
import com.zeus.sdk.ad.controller.ScreenStateAdMonitor;
import com.zeus.sdk.ad.controller.SwitchInterstitialController;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.plugin.stub.EmptyAdPlugin;
import com.zeus.sdk.ad.tool.AdSdkToos;
import com.zeus.sdk.misc.EnvironmentCheck;
import com.zeus.sdk.tools.LogUtils;

/**
 * The ad SDK: shows the ads of the plugin that ARES_AD_PLUGIN names, when the channel's ad
 * config allows one for the event.
 */
public class AresAdSdk {

    private static final String TAG = AresAdSdk.class.getName();

    private static AresAdSdk instance;

    private Activity activity;
    /**
     * Starts as the stub plugin, so closeAd and exit can be called before init without a null
     * plugin.
     */
    private IAd adPlugin = new EmptyAdPlugin();
    private AdConfigManager adConfigManager;
    private ScreenStateAdMonitor screenMonitor;

    public static AresAdSdk getInstance() {
        if (instance == null) {
            synchronized (AresAdSdk.class) {
                if (instance == null) {
                    instance = new AresAdSdk();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, IAdListener listener) {
        this.activity = activity;
        // Read from manifest meta-data through AresSDK's Application; if AresSDK.init has not run,
        // the lookup fails and the stub plugin is used.
        String pluginName = EnvironmentCheck.getSetting("ARES_AD_PLUGIN");
        try {
            // Needs a public no-argument constructor. If the class is missing, is not an IAd, or
            // cannot be created, the catch below falls back to the stub.
            adPlugin = TextUtils.isEmpty(pluginName) ? new EmptyAdPlugin() : (IAd) Class.forName(pluginName).newInstance();
        } catch (Exception e) {
            LogUtils.e(TAG, "ad plugin " + pluginName + " not found", e);
            adPlugin = new EmptyAdPlugin();
        }
        // Runs for the stub as well, so init is always called on whichever plugin was chosen.
        adPlugin.init();
        adConfigManager = new AdConfigManager();
        adConfigManager.loadAdConfig();
        new ExitAdController().registerExitListener();
        new PayAdController().registerPayListener();
        new SwitchInterstitialController().registerActivityCallback();
        new PhoneStateAdMonitor(activity).startListening();
        screenMonitor = new ScreenStateAdMonitor(activity);
        screenMonitor.register();
        // Reports code 1 even when the stub replaced a plugin that failed to load; isIncludeAd
        // shows which plugin is in use.
        listener.onInitResult(1, "init success");
    }

    public Activity getActivity() {
        return activity;
    }

    public AdConfigManager getAdConfigManager() {
        return adConfigManager;
    }

    /**
     * Lays a banner layout over the activity at the gravity and hands it to the plugin.
     */
    public void showBanner(Activity activity, int gravity, String event) {
        // adConfigManager is null until init, so init must come before any show call.
        if (adConfigManager.shouldShowAd(AdType.BANNER, event)) {
            FrameLayout bannerLayout = new FrameLayout(activity);
            // Every call adds another full-width layout at the gravity; earlier ones are not
            // removed here.
            activity.addContentView(bannerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            // The position id comes from AdSdkToos for the type, and retry is false on a first
            // show.
            adPlugin.showBannerAd(activity, bannerLayout, AdSdkToos.getAdPosId(AdType.BANNER), false);
        }
    }

    public void showInterstitial(Activity activity, String event) {
        if (adConfigManager.shouldShowAd(AdType.INTERSTITIAL, event)) {
            adPlugin.showInterstitialAd(activity, AdSdkToos.getAdPosId(AdType.INTERSTITIAL), false);
        }
    }

    public void closeAd(AdType type) {
        adPlugin.closeAd(type);
    }

    public boolean isIncludeAd() {
        // False only while the stub plugin is loaded.
        return !(adPlugin instanceof EmptyAdPlugin);
    }

    public void exit() {
        adPlugin.exit();
        // Nulled after unregistering, so a second exit does not unregister again, although the
        // plugin's exit runs each time.
        if (screenMonitor != null) {
            screenMonitor.unregister();
            screenMonitor = null;
        }
    }
}
