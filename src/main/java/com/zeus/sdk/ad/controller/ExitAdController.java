/*
 * Hooks the platform's game-exit event so that each exit shows an interstitial for the "exit"
 * scene on the SDK's current activity; nothing happens until registerExitListener is called.
 */
package com.zeus.sdk.ad.controller;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.base.AresExitListener;
import com.zeus.sdk.base.AresPlatform;

/**
 * 游戏退出弹出广告
 *
 */
public class ExitAdController {

    private static final String TAG = ExitAdController.class.getName();

    public void registerExitListener() {
        AresPlatform.getInstance().setExitListener(new AresExitListener() {
            @Override
            public void onGameExit() {
                AresAdSdk.getInstance().showInterstitial(AresAdSdk.getInstance().getActivity(),
                        "exit");
            }
        });
    }
}
