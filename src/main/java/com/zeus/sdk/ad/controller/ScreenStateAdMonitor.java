/*
 * Records screen-off and unlock events through a runtime-registered broadcast receiver and keeps
 * screenOff and the time of the last screen-off in instance fields. register must come before
 * unregister, and both use the context given to the constructor.
 */
package com.zeus.sdk.ad.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zeus.sdk.tools.LogUtils;

/**
 *  监听设备的锁屏、解锁事件；注册锁屏广播监听器
 *
 */
public class ScreenStateAdMonitor {

    private static final String TAG = ScreenStateAdMonitor.class.getName();

    private Context context;
    private ScreenReceiver receiver;
    /**
     * Set by SCREEN_OFF and cleared by each USER_PRESENT, so it means the screen went off after
     * the last unlock.
     */
    private boolean screenOff = false;    // 屏幕是否关闭
    private long screenOffTime = 0L;    // 屏幕关闭时间，单位毫秒
    /**
     * Threshold in milliseconds for the time between screen-off and unlock.
     */
    private long lockDelay = 0L;  // 延迟解锁时间

    public ScreenStateAdMonitor(Context context) {
        this.context = context;
        receiver = new ScreenReceiver();
    }

    /**
     * 注册锁屏广播监听器
     */
    public void register() {
        if (receiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Screen on/off broadcasts reach only receivers registered at runtime, so this
            // registers on the stored context.
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 卸载锁屏广播监听器
     */
    public void unregister() {
        if (receiver != null) {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, so call this once, after register.
            context.unregisterReceiver(receiver);
        }
    }

    private class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                LogUtils.d(TAG, "ACTION_SCREEN_ON");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                LogUtils.d(TAG, "ACTION_SCREEN_OFF");
                screenOff = true;
                screenOffTime = System.currentTimeMillis();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                LogUtils.d(TAG, "ACTION_USER_PRESENT");
                if (screenOff && System.currentTimeMillis() - screenOffTime > lockDelay) {

                }
                // Cleared on every unlock, so the next unlock measures only from a newer
                // SCREEN_OFF.
                screenOff = false;
            }
        }
    }
}
