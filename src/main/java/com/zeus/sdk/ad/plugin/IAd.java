/*
 * Contract for an ad network plugin. AresAdSdk creates it by reflection with a no-argument
 * constructor, calls init from its own init, then passes show calls with a position id and a retry
 * flag, closeAd by type, and exit on shutdown.
 */
package com.zeus.sdk.ad.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;

/**
 * An ad network's plugin; the setting ARES_AD_PLUGIN names the class.
 */
public interface IAd {

    void init();

    void showNativeAd(Activity activity, ViewGroup bannerAdLayout);

    /**
     * AresAdSdk passes retry as false and hands over the banner layout it has just added to the
     * activity.
     */
    void showBannerAd(Activity activity, ViewGroup bannerAdLayout, String positionId, boolean retry);

    void closeAd(AdType adType);

    void showVideoAd(Activity activity, ViewGroup videoAdLayout, String positionId, boolean retry);

    void showInterstitialAd(Activity activity, String positionId, boolean retry);

    void showSplashAd(Activity activity, Class<Activity> cls, ViewGroup splashView, int duration, ISplashAdListener splashAdListener);

    void exit();
}
