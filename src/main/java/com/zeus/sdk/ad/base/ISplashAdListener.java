package com.zeus.sdk.ad.base;

/**
 * Handed to a plugin's showSplashAd.
 */
public interface ISplashAdListener {
}
