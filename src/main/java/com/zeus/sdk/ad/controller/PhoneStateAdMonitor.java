/*
 * Tracks phone calls through a TelephonyManager call-state listener and exposes the result in two
 * static fields, inCall and lastCallTime. SwitchInterstitialController reads these to hold back
 * the resume ad during or shortly after a call. Listening begins only when startListening is
 * called.
 */
package com.zeus.sdk.ad.controller;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zeus.sdk.tools.LogUtils;

/**
 * 对整个来电状态的监听
 *
 */
public class PhoneStateAdMonitor {

    private static final String TAG = PhoneStateAdMonitor.class.getName();

    public static boolean inCall = false;    // 是否正在通话中
    public static long lastCallTime = 0L;   // 最后一次通话时间

    private Context context;
    private PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:   // 空闲状态
                    LogUtils.d(TAG, "CALL_STATE_IDLE");
                    // Idle clears inCall only once more than 60 s have passed since the call went
                    // off-hook. Off-hook at t and idle at t+30 s leaves it true; idle at t+90 s
                    // clears it. SwitchInterstitialController also resets it on every resume.
                    if (System.currentTimeMillis() - lastCallTime > 60000) {
                        inCall = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:   // 通话状态
                    LogUtils.d(TAG, "CALL_STATE_OFFHOOK");
                    // Set on every off-hook, which also restarts the 60 s window.
                    inCall = true;  // 通话状态
                    lastCallTime = System.currentTimeMillis();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:   // 响铃状态
                    LogUtils.d(TAG, "CALL_STATE_RINGING");
                    break;
            }
        }
    };

    public PhoneStateAdMonitor(Context context) {
        this.context = context;
    }

    public void startListening() {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            try {
                // Failures are logged and swallowed, leaving both fields at their last values
                // (false and 0 if never set).
                mgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }


}
