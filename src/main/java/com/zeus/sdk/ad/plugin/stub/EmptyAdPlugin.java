/*
 * No-op implementation of IAd: every method, from init through exit, has an empty body. Any caller
 * can use it in place of a real ad plugin, and no ad is ever shown or closed.
 */
package com.zeus.sdk.ad.plugin.stub;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.plugin.IAd;

public class EmptyAdPlugin implements IAd {
	@Override
	public void init() {
	}

	@Override
	public void showNativeAd(Activity activity, ViewGroup bannerAdLayout) {

	}

	@Override
	public void showBannerAd(Activity activity, ViewGroup bannerAdLayout, String positionId, boolean retry) {

	}

	@Override
	public void closeAd(AdType adType) {

	}

	@Override
	public void showVideoAd(Activity activity, ViewGroup videoAdLayout, String positionId, boolean retry) {

	}

	@Override
	public void showInterstitialAd(Activity activity, String positionId, boolean retry) {
		
	}

	@Override
	public void showSplashAd(Activity activity, Class<Activity> cls, ViewGroup splashView, int duration, ISplashAdListener splashAdListener) {

	}
	
	@Override
	public void exit() {		
	}
}
