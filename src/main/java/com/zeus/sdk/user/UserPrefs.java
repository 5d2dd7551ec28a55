/*
 * Persists the logged-in user, the last LoginInfo, the token and a paid flag in the private
 * "user_pref" SharedPreferences file. User and login info are stored as JSON passed through
 * InnerTools.encodeData and read back with decodeData; the token and the paid flag are stored
 * plainly. Static fields cache the user id, member id, account and paid flag for the process. Each
 * getter keeps reading preferences until its cache holds a usable value, and no method here clears
 * those caches.
 */
package com.zeus.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

public class UserPrefs {

    private static final String TAG = UserPrefs.class.getName();

    /**
     * Zero means not yet loaded; getUserId and getMemberId re-read the stored user while the value
     * is 0 or less.
     */
    private static Long cachedUserId = 0L;
    private static Long cachedMemberId = 0L;
    private static String cachedAccount = null;
    /**
     * Once true it stays true for the process, and hasPaid stops reading preferences.
     */
    private static boolean paid = false;

    public static User getUser(Context context){
        User user = null;
        SharedPreferences prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        String encodedData = prefs.getString("user", "");
        LogUtils.d(TAG, "saved user:" + encodedData);
        if (!TextUtils.isEmpty(encodedData)){
            String json = null;
            try {
                // A decoding failure is logged and leaves json null, so the method returns null as
                // if nothing were stored.
                json = InnerTools.decodeData(encodedData);
            }catch(Exception e){
                LogUtils.e(TAG, "Encrypter error!", e);
            }
            LogUtils.d(TAG, "saved user:" + json);
            if (json != null){
                JSONObject data = JSON.parseObject(json);
                user = User.fromJson(data);
            }
        }
        return user;
    }

    public static void saveLoginInfo(Context context, LoginInfo info){
        SharedPreferences.Editor editor = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit();
        String json = info.toJson();
        String encodedData = null;
        try {
            encodedData = InnerTools.encodeData(json);
        } catch(Exception e){
            LogUtils.e(TAG, "Encrypter error!");
        }
        // When encoding fails, the previous login_data stays in place and the commit writes no
        // change.
        if (encodedData != null) {
            editor.putString("login_data", encodedData);
        }
        // commit writes to disk synchronously before returning.
        editor.commit();
    }

    public static void saveUser(Context context, User user){
        SharedPreferences.Editor editor = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit();
        String token = user.token;
        // An empty token leaves any stored token unchanged; the token is kept unencoded, apart
        // from the encoded user.
        if (!TextUtils.isEmpty(token)){
            editor.putString("token", token);
        }
        String json = user.toJson();
        String encodedData = null;
        try {
            encodedData = InnerTools.encodeData(json);
        } catch(Exception e){
            LogUtils.e(TAG, "Encrypter error!");
        }
        // If encoding fails, the token can still be committed while the old "user" entry stays.
        if (encodedData != null) {
            editor.putString("user", encodedData);
        }
        editor.commit();
    }

    public static LoginInfo getLoginInfo(Context context){
        LoginInfo loginInfo = null;
        SharedPreferences prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        String encodedData = prefs.getString("login_data", "");
        // Returns null when nothing is saved or decoding fails; LoginManager.autoLogin then builds
        // a fresh AUTO login.
        if (!TextUtils.isEmpty(encodedData)) {
            String json = null;
            try {
                json = InnerTools.decodeData(encodedData);
            } catch(Exception e){
                LogUtils.e(TAG, "Encrypter error!", e);
            }
            LogUtils.d(TAG, "saved user:" + json);
            if (json != null){
                JSONObject data = JSON.parseObject(json);
                loginInfo = LoginInfo.fromJson(data);
            }
        }
        return loginInfo;
    }

    public static String getToken(Context context){
        SharedPreferences prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        return prefs.getString("token", "");
    }

    public static Long getUserId(Context context){
        if (cachedUserId <= 0){
            User user = getUser(context);
            if (user != null){
                cachedUserId = user.id;
            }
        }
        return cachedUserId;
    }

    public static String getAccount(Context context){
        if (TextUtils.isEmpty(cachedAccount)){
            User user = getUser(context);
            if (user != null){
                // Falls back to userName when account is empty; a null user leaves the cache empty
                // so the next call tries again.
                if (TextUtils.isEmpty(user.account)){
                    cachedAccount = user.userName;
                }else{
                    cachedAccount = user.account;
                }
            }
        }
        return cachedAccount;
    }

    public static Long getMemberId(Context context){
        if (cachedMemberId <= 0){
            User user = getUser(context);
            // A user without a member leaves the cache at 0, so every call re-reads and decodes
            // the stored user.
            if (user != null && user.member != null){
                cachedMemberId = user.member.id;
            }
        }
        return cachedMemberId;
    }

    public static boolean hasPaid(Context context){
        if (!paid){
            SharedPreferences prefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
            paid = prefs.getBoolean("has_paid", false);
        }
        return paid;
    }

    public static void markPaid(Context context){
        // Skips the write when the in-memory flag is already true, so the preference is written at
        // most once per process.
        if (!paid) {
            SharedPreferences.Editor editor = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit();
            editor.putBoolean("has_paid", true);
            editor.commit();
            paid = true;
        }
    }

}
