package com.zeus.sdk.base;

import android.app.Activity;

import com.channel.billing.BillingService;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.misc.LifecycleVerifier;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.user.LoginManager;
import com.zeus.sdk.user.User;
import com.zeus.sdk.user.UserPrefs;

/**
 * The game's entry to the SDK: init with auto login, pay through the channel's billing service,
 * purchases confirmed outside the pay flow, exit and logout.
 * Result codes: 1 init done, 4 login done, 10 paid, 11 not paid; login failures keep
 * LoginManager's codes.
 */
public class AresPlatform {

    private static AresPlatform instance;

    private AresInitListener initListener;
    private AresPayListener payListener;
    private AresExitListener exitListener;

    public static AresPlatform getInstance() {
        if (instance == null) {
            synchronized (AresPlatform.class) {
                if (instance == null) {
                    instance = new AresPlatform();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, final AresInitListener listener) {
        initListener = listener;
        // AresSDK gets the activity first, because settings and the request queue read the
        // application from there.
        AresSDK.getInstance().init(activity);
        LifecycleVerifier.getInstance().start();
        // Recorded by hand, because AresSDK has no onCreate hook.
        LifecycleVerifier.getInstance().recordCall("onCreate");
        // Login starts before onInitResult is sent. If autoLogin answers at once, onLoginResult
        // arrives before onInitResult.
        LoginManager.autoLogin(activity, new DataCallback<User>() {
            @Override
            public void onFailed(int code, String msg) {
                // A failed login hands on a null token together with LoginManager's code.
                listener.onLoginResult(code, null);
            }

            @Override
            public void onSuccess(User user) {
                listener.onLoginResult(4, new AresToken(user.id, user.token));
            }
        });
        listener.onInitResult(1, "init success");
    }

    /**
     * The billing service's answer goes to the init listener and to the pay listener.
     */
    public void pay(Activity activity, PayParams params) {
        int code = BillingService.pay(params);
        // Only 10 counts as paid. Any other code, 11 included, is reported as "pay failed".
        String msg = code == 10 ? "pay success" : "pay failed";
        if (code == 10) {
            // Marked paid before the listeners hear, so isPayUser is already true inside them.
            UserPrefs.markPaid(activity);
        }
        if (initListener != null) {
            initListener.onPayResult(code, msg);
        }
        if (payListener != null) {
            payListener.onResult(code, msg);
        }
    }

    /**
     * Hands each purchase confirmed outside the pay flow to the listener, once each.
     */
    public void checkPay(AresPayListener listener) {
        // Here msg carries the productId rather than text.
        for (String productId : BillingService.takeConfirmed()) {
            listener.onResult(10, productId);
        }
    }

    public void exitSDK(AresExitListener listener) {
        // The registered exit listener hears first, then the one passed in, on every call.
        if (exitListener != null) {
            exitListener.onGameExit();
        }
        listener.onGameExit();
    }

    public void logout() {
        if (initListener != null) {
            initListener.onLogout();
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops the extra call.
     */
    public void setExitListener(AresExitListener listener) {
        exitListener = listener;
    }

    /**
     * Replaces any earlier listener. Passing null stops the extra call.
     */
    public void setPayListener(AresPayListener listener) {
        payListener = listener;
    }
}
