/*
 * Stand-in for an ad network's plugin, which can't be had here. A banner is a plain placeholder
 * (a solid bar with the word "AD") in the layout it is given; an interstitial is a full-screen
 * placeholder over the activity that a tap closes, with ChannelCallbackHelper.sAdState set while
 * it shows. closeAd removes what it showed.
 */
package com.adnetwork;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.plugin.IAd;

public class PlaceholderAdPlugin implements IAd {

    private View banner;
    private View interstitial;

    private static TextView placeholder(Activity activity, int color) {
        TextView view = new TextView(activity);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    private static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void showNativeAd(Activity activity, ViewGroup bannerAdLayout) {
    }

    @Override
    public void showBannerAd(Activity activity, ViewGroup bannerAdLayout, String positionId, boolean retry) {
        remove(banner);
        banner = placeholder(activity, Color.rgb(0x1b, 0x5e, 0x20));
        bannerAdLayout.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        System.out.println("Ad stand-in: banner shown");
    }

    @Override
    public void closeAd(AdType adType) {
        if (adType == AdType.BANNER) {
            remove(banner);
            banner = null;
        } else if (adType == AdType.INTERSTITIAL) {
            closeInterstitial();
        }
    }

    @Override
    public void showVideoAd(Activity activity, ViewGroup videoAdLayout, String positionId, boolean retry) {
    }

    @Override
    public void showInterstitialAd(Activity activity, String positionId, boolean retry) {
        remove(interstitial);
        interstitial = placeholder(activity, Color.rgb(0x4a, 0x14, 0x8c));
        interstitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInterstitial();
            }
        });
        activity.addContentView(interstitial, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ChannelCallbackHelper.sAdState = true;
        System.out.println("Ad stand-in: interstitial shown");
    }

    private void closeInterstitial() {
        remove(interstitial);
        interstitial = null;
        ChannelCallbackHelper.sAdState = false;
    }

    @Override
    public void showSplashAd(Activity activity, Class<Activity> cls, ViewGroup splashView, int duration, ISplashAdListener splashAdListener) {
    }

    @Override
    public void exit() {
        closeAd(AdType.BANNER);
        closeInterstitial();
    }
}
