/*
 * Reads and writes string values in the private SharedPreferences file "simple_pref". Each value
 * passed to setPref goes through InnerTools.encodePref before it is stored. getDecryptedPref
 * reverses that with InnerTools.decodePref. savePref and getPref work on the raw stored string and
 * do no encoding. Each write is saved with commit(), which is synchronous.
 */
package com.zeus.sdk.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

public class PrefsHelper {

	private static final String TAG = PrefsHelper.class.getName();

	public static void savePref(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("simple_pref", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void removePref(Context context, String key) {
		SharedPreferences.Editor editor = context.getSharedPreferences("simple_pref", Context.MODE_PRIVATE).edit();
		editor.remove(key);
		editor.commit();
	}

	public static String getPref(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("simple_pref", Context.MODE_PRIVATE);
		// A missing key returns "" rather than null.
		return prefs.getString(key, "");
	}

	public static String decodeValue(String encodedValue) {
		String decodedValue = null;
		try {
			decodedValue = InnerTools.decodePref(encodedValue);
		} catch (Exception e) {
			// Any exception from decoding is logged and turned into a null result.
			LogUtils.e(TAG, "Encrypter error!", e);
		}
		return decodedValue;
	}

	public static String getDecryptedPref(Context context, String key) {
		String encodedValue = getPref(context, key);

		// A missing or empty stored value returns null without trying to decode it.
		if (!TextUtils.isEmpty(encodedValue)) {
			return decodeValue(encodedValue);
		}

		return null;
	}

	public static String encodeValue(String value) {
		String encodedValue = null;
		try {
			encodedValue = InnerTools.encodePref(value);
		} catch (Exception e) {
			LogUtils.e(TAG, "Encrypter error!", e);
		}
		return encodedValue;
	}

	public static boolean setPref(Context context, String key, String value) {
		boolean result = true;

		// An empty or null value deletes the key, and the call still returns true.
		if (TextUtils.isEmpty(value)) {
			removePref(context, key);
		} else {
			String encodedValue = encodeValue(value);
			if (encodedValue != null) {
				savePref(context, key, encodedValue);
			} else {
				// If encoding fails, nothing is written, the old stored value stays, and false is
				// returned.
				result = false;
			}
		}

		return result;
	}
}
