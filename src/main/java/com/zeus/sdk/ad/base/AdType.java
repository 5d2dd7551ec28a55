/*
 * The ad kinds that config lookups and plugin closeAd calls take.
 */
package com.zeus.sdk.ad.base;

public enum AdType {
    NATIVE, BANNER, INTERSTITIAL, VIDEO, SPLASH
}
