/*
 * Game callbacks for init, login, pay, account switch and logout; AresPlatform sends code 1 for
 * init and 4 for login.
 */
package com.zeus.sdk.base;

import com.zeus.sdk.param.AresToken;

public interface AresInitListener {

    void onInitResult(int code, String msg);

    void onLoginResult(int code, AresToken result);

    void onPayResult(int code, String msg);

    void onSwitchAccount(AresToken token);

    void onLogout();
}
