/*
 * Logs users in against the "/client/user/login" endpoint, either automatically for offline games
 * or with third-party credentials. Both paths build or reuse a LoginInfo and hand it to
 * requestLogin. requestLogin signs it and posts it through RequestManager; on success it stores
 * the user and login info via UserPrefs and caches the token in memory. autoLogin prefers the
 * LoginInfo saved by the last successful login, so a device that once logged in as a third party
 * repeats that login. Results arrive asynchronously through the DataCallback, with numeric failure
 * codes.
 */
package com.zeus.sdk.user;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.misc.EnvironmentCheck;
import com.zeus.sdk.misc.net.JsonPostRequest;
import com.zeus.sdk.misc.net.RequestManager;
import com.zeus.sdk.misc.net.UrlBuilder;
import com.zeus.sdk.misc.util.AppInfo;
import com.zeus.sdk.misc.util.DeviceUtil;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

public class LoginManager {

	private static final String TAG = LoginManager.class.getName();

	/**
	 * Filled from preferences on first use and replaced by each successful login's token.
	 */
	private static String cachedToken;

	private static LoginInfo buildThirdLoginInfo(Context context, ThirdPartyInfo third_party, String extension) {
		// && binds before ||, so a null third_party always fails. A non-null one fails only when
		// both thirdId and extension are empty; for example thirdId "" with extension "x" passes.
		if (third_party == null || TextUtils.isEmpty(third_party.thirdId) && TextUtils.isEmpty(extension)) {
			LogUtils.e(TAG, "Third key is empty!");
			return null;
		}
		LoginInfo loginInfo = new LoginInfo(LoginInfo.LoginType.THIRD);
		loginInfo.deviceId = DeviceUtil.getDeviceId(context);
		loginInfo.userName = "";
	    loginInfo.thirdParty = third_party;
		loginInfo.extension = extension;
		return loginInfo;
	}

	private static LoginInfo buildAutoLoginInfo(Context context){
        LoginInfo loginInfo = new LoginInfo(LoginInfo.LoginType.AUTO);
        loginInfo.deviceId = DeviceUtil.getDeviceId(context);
        loginInfo.userName = "";
        return loginInfo;
    }

	public static void autoLogin(final Context context, final DataCallback<User> callback){
	    LogUtils.d(TAG, "User auto login");
        // callback is used here without a null check, so callers must pass one.
        if (TextUtils.isEmpty(EnvironmentCheck.getAppKey())) {
            callback.onFailed(103, "NO AppKey");
            return;
        }
        // Only offline games log in automatically; online games get failure 36.
        if (EnvironmentCheck.isOfflineGame(context)) {
            LoginInfo loginInfo = UserPrefs.getLoginInfo(context);
            if (loginInfo == null) {
                loginInfo = buildAutoLoginInfo(context);
            }
            LogUtils.d(TAG, "log in type:" + loginInfo.loginType);
            requestLogin(context, loginInfo, callback);
        } else{
            LogUtils.d(TAG, "online game, no need auto login");
            callback.onFailed(36, "No need auto login");
        }
    }

	public static String getToken(final Context context) {
		// Only an empty cache triggers a preference read. UserPrefs.getToken returns "" when
		// nothing is stored, so this keeps re-reading until a token exists.
		if (TextUtils.isEmpty(cachedToken)) {
			cachedToken = UserPrefs.getToken(context);
		}
		return cachedToken;
	}

    private static void requestLogin(final Context context, final LoginInfo loginInfo, final DataCallback<User> callback){
        // appSign is set on the passed LoginInfo itself, so the object later saved in preferences
        // carries it too.
        loginInfo.appSign = AppInfo.getAppSign(context);
        // The checksum travels in the query string, the login info JSON as the body.
        String loginJson = loginInfo.toJson();
        // Computed over the exact body string, so the body must not be rebuilt after this point.
        String checksum = InnerTools.checksum(loginJson);
        LogUtils.d(TAG, "checksum:" + checksum);
        JsonPostRequest request = new JsonPostRequest(Request.Method.POST,
                UrlBuilder.buildUrl("/client/user/login") + "?checksum=" + checksum, loginJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        try {
                            // A missing "success" key yields null; unboxing it in the if throws,
                            // and the catch reports failure 105.
                            Boolean success = json.getBoolean("success");
                            // the response carries the user token, so only the result flag is logged
                            LogUtils.d(TAG, "Login result:" + success);
                            if (success) {
                                JSONObject data = json.getJSONObject("data");
                                User user = User.fromJson(data);
                                // The token goes on the User so saveUser persists it, and into
                                // cachedToken so getToken needs no preference read.
                                user.token = data.getString("token");
                                cachedToken = user.token;
                                UserPrefs.saveUser(context, user);
                                // Saved only after success, so the next autoLogin reuses exactly
                                // this login.
                                UserPrefs.saveLoginInfo(context, loginInfo);
                                // onSuccess runs inside the try, so an exception it throws is
                                // caught and reported to the same callback as failure 105.
                                if (callback != null)
                                callback.onSuccess(user);
                            } else {
                                String message = json.getString("message");
                                LogUtils.e(TAG, "Fail:" + message);
                                if (callback != null)
                                callback.onFailed(104, message);
                            }
                        } catch (Exception e) {
                            if (callback != null)
                            callback.onFailed(105, e.getMessage());
                            LogUtils.e(TAG, "JSONException", e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.e(TAG, "VolleyError", error);
                        // Network and HTTP errors share code 104 with a server-side refusal, so
                        // the two can only be told apart in the log.
                        if (callback != null)
                        callback.onFailed(104, "Volley Error");
                    }
                });
        RequestManager.getInstance().addRequest(request);
    }

	public static void thirdLogin(final Context context, String thirdPlat, String uid, String nick_name, String extension, final DataCallback<User> callback) {
	    LogUtils.d(TAG, "User third login");
        if (TextUtils.isEmpty(EnvironmentCheck.getAppKey())) {
            if (callback != null)
            callback.onFailed(103, "NO APP KEY");
            return;
        }

        // Rejects the case where neither id is given. buildThirdLoginInfo therefore always gets a
        // non-null ThirdPartyInfo with at least one key, and never returns null on this path.
        if (TextUtils.isEmpty(uid) && TextUtils.isEmpty(extension)){
            if (callback != null)
            callback.onFailed(105, "NO THIRD ID");
            return;
        }

        // The callback may be null here too; requestLogin checks it before each call.
        requestLogin(context, buildThirdLoginInfo(context, new ThirdPartyInfo(thirdPlat, uid, nick_name), extension), callback);
	}

}
