/*
 * Listens for payment results from the platform, keeps the static paidUser flag that
 * SwitchInterstitialController reads, and shows a "pay" interstitial after certain result codes.
 */
package com.zeus.sdk.ad.controller;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.base.AresPlatform;

/**
 * 支付回调，根据支付结果控制插屏广告
 *
 */
public class PayAdController {

    private static final String TAG = PayAdController.class.getName();

    public static boolean paidUser = false;

    public void registerPayListener() {
        AresPlatform.getInstance().setPayListener(new AresPayListener() {
            @Override
            public void onResult(int code, String msg) {
                // Only code 37 marks the user as paid; any other result, including a later one,
                // clears the flag again.
                if (code == 37) {
                    paidUser = true;
                } else {
                    paidUser = false;
                }
                // Codes 33 and 11 trigger the interstitial, and only when isNeedPackage is false.
                if ((code == 33 || code == 11) && !PluginTools.isNeedPackage()) {
                    AresAdSdk.getInstance().showInterstitial(AresAdSdk.getInstance().getActivity(),
                            "pay");
                }
            }
        });
    }
}
