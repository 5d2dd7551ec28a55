/*
 * Static helpers for the ad layer. They report a fixed SDK version code and name, warn with a
 * toast when that code is below a required minimum, and read the screen orientation from the
 * application's resources. PluginTools.getApplication() supplies the context for the toast and for
 * the orientation lookup.
 */
package com.zeus.sdk.ad.tool;

import android.content.res.Configuration;
import android.widget.Toast;

import com.zeus.sdk.ad.base.AdType;

public class AdSdkToos {

	/**
	 * 获取广告SDK版本号
	 */
	public static int getAdSdkVersionCode() {
		return 10007;
	}
	
	/**
	 * 获取广告SDK版本名
	 */
	public static String getAdSdkVersionName() {
		return "v1.0.7";
	}
	
	/**
	 * 检测广告SDK版本
	 */
	public static void checkAdSdkVersion(int minCode) {
		// With the fixed code 10007, a minCode of 10008 shows the toast and a minCode of 10007 or
		// lower shows nothing.
		if (getAdSdkVersionCode() < minCode) {
			Toast.makeText(PluginTools.getApplication(), "广告sdk版本过低,请更新.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 获取广告位ID
	 * @param adType 广告类型
	 */
	public static String getAdPosId(AdType adType) {
		// Returns null for every ad type.
		return null;
	}
	
	/**
	 * 获取当前设备旋转方向
	 */
	public static int getActivityOrientation() {
		Configuration config = PluginTools.getApplication().getResources().getConfiguration();
		// A Configuration orientation constant, such as ORIENTATION_PORTRAIT (1) or
		// ORIENTATION_LANDSCAPE (2).
		return config.orientation;
	}
	
}
