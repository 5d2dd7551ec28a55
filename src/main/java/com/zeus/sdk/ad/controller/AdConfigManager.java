/*
 * Decides whether an ad of a given type may be shown for a named scene. It uses a config read
 * lazily from the "ad_config" preference and refreshed from the server. shouldShowAd and
 * isSceneConfigured share one lazy-load path: when adConfig is null they parse the stored
 * preference and then call loadAdConfig, whose success callback replaces adConfig and rewrites the
 * preference. shouldShowSplash reads only the preference. Each scene entry carries a percentage
 * ratio that is compared against a fresh random draw, so repeated calls for the same scene can
 * give different answers.
 */
package com.zeus.sdk.ad.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.config.AdCallback;
import com.zeus.sdk.ad.config.AdConfigLoader;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.tools.LogUtils;

import java.util.List;
import java.util.Random;

public class AdConfigManager {

    private static final String TAG = AdConfigManager.class.getName();

    /**
     * Parsed config shared by all three checks. It stays null until the preference holds a config
     * or a load succeeds, and once set it changes only on a later successful load.
     */
    private AdConfig adConfig;

    private Random random;

    public AdConfigManager() {
        initRandom();
    }

    /**
     * Creates the generator that every ratio draw uses; calling this again replaces it with a new
     * unseeded Random.
     */
    public void initRandom() {
        random = new Random();
    }

    /**
     * 根据场景及配置的比例判断是否显示广告
     */
    public boolean shouldShowAd(AdType type, String triggerEvent) {
        if (type == null) {
            return false;
        }
        if (TextUtils.isEmpty(triggerEvent)) {
            return false;
        }
        // On a cache miss the stored copy is used at once if present, and a server refresh starts
        // either way. The refreshed value reaches adConfig only when loadAdConfig's callback runs,
        // so the checks below see it only if that has already happened.
        if (adConfig == null) {
            String configStr = PluginTools.getFromPref("ad_config");
            if (!TextUtils.isEmpty(configStr)) {
                adConfig = JSON.parseObject(configStr, AdConfig.class);
            }
            loadAdConfig();
        }
        if (adConfig == null) {
            LogUtils.d(TAG, "ad config is null");
            return false;
        }
        if (adConfig.getData() == null) {
            LogUtils.d(TAG, "not add ad config");
            return false;
        }
        // Paying users get no ads, except when PluginTools.isTest() is true; then the check falls
        // through to the ratio draw.
        if (PluginTools.isPayUser()) {   // 给付费用户不显示广告
            LogUtils.d(TAG, "pay user");
            if (!PluginTools.isTest()) {
                return false;
            }
        }

        AdConfig.Config config = adConfig.getData();
        List<AdConfig.Config.EventType> totalEventType = null;  // 该广告类型的场景配置
        // A type without a case here leaves the list null and ends in the log-and-false path
        // below.
        switch (type) {
            case NATIVE:
                totalEventType = config.getStream();
                break;
            case BANNER:
                totalEventType = config.getBanner();
                break;
            case INTERSTITIAL:
                totalEventType = config.getInterstitial();
                break;
            case VIDEO:
                totalEventType = config.getVideo();
                break;
            case SPLASH:
                totalEventType = config.getSplash();
                break;
        }

        if (totalEventType != null && totalEventType.size() > 0) {
            // The first entry whose scene matches decides, and later duplicates are never read.
            // nextInt(100) gives 0..99, so a ratio of 30 passes for 30 of the 100 values (about
            // 30%), 0 never passes, and 100 or more always passes.
            for (AdConfig.Config.EventType eventItem : totalEventType) {
                if (triggerEvent.equals(eventItem.getSence())) {
                    return random.nextInt(100) < eventItem.getRatio();
                }
            }
        }

        LogUtils.e(TAG, "未配置类型:广告类型=" + type + ",场景=" + triggerEvent);

        return false;
    }

    /**
     * 根据场景判断是否显示开屏广告
     */
    public boolean shouldShowSplash(String triggerEvent) {
        if (TextUtils.isEmpty(triggerEvent)) {
            return false;
        }
        // Unlike shouldShowAd, no server load starts here. A missing config means the splash is
        // shown (true), while a config without data still gives false.
        if (adConfig == null) {
            String configStr = PluginTools.getFromPref("ad_config");
            if (!TextUtils.isEmpty(configStr)) {
                adConfig = JSON.parseObject(configStr, AdConfig.class);
            }
        }
        if (adConfig == null) {
            return true;
        }
        if (adConfig.getData() == null) {
            LogUtils.d(TAG, "not add ad config");
            return false;
        }

        AdConfig.Config config = adConfig.getData();
        List<AdConfig.Config.EventType> totalEventType = config.getSplash();  // 开屏广告的场景配置

        if (totalEventType != null && totalEventType.size() > 0) {
            for (AdConfig.Config.EventType eventItem : totalEventType) {
                if (triggerEvent.equals(eventItem.getSence())) {
                    return random.nextInt(100) < eventItem.getRatio();
                }
            }
        }

        LogUtils.e(TAG, "未配置开屏广告,场景=" + triggerEvent);

        return false;
    }

    public void loadAdConfig() {
        // Runs only when isNeedPackage is false; the request URL carries the app key and the
        // channel as query parameters.
        if (!PluginTools.isNeedPackage()) {
            LogUtils.d(TAG, "load " + PluginTools.getChannel() + " channel ad config");
            String url = PluginTools.fixUrl("/client/channel/loadAdConf") + "?appKey=" + PluginTools.getAresAppKey()
                    + "&channel=" + PluginTools.getChannel();
            AdConfigLoader.load(url, new AdCallback<AdConfig>() {
                      @Override
                      public void onFailure(int code, String msg) {
                          LogUtils.e(TAG, "ad config failed,code=" + code + ", msg=" + msg);
                      }

                      @Override
                      public void onSuccess(AdConfig data) {
                          // Sets the shared field from the loader's callback and persists the
                          // JSON, so a later cold start can parse it in the lazy-load path.
                          adConfig = data;
                          String configStr = JSON.toJSON(data).toString();
                          LogUtils.d(TAG, "ad config success:" + configStr);
                          PluginTools.saveToPref("ad_config", configStr);
                      }
                  }
            );
        }
    }

    /**
     * 判断当前事件是否配置了广告
     */
    public boolean isSceneConfigured(AdType type, String triggerEvent) {
        if (type == null) {
            return false;
        }

        if (TextUtils.isEmpty(triggerEvent)) {
            return false;
        }

        if (adConfig == null) {
            String configStr = PluginTools.getFromPref("ad_config");
            if (!TextUtils.isEmpty(configStr)) {
                adConfig = JSON.parseObject(configStr, AdConfig.class);
            }
            loadAdConfig();
        }

        if (adConfig == null) {
            LogUtils.d(TAG, "ad config is null");
            return false;
        }

        if (adConfig.getData() == null) {
            LogUtils.d(TAG, "not add ad config");
            return false;
        }

        AdConfig.Config config = adConfig.getData();
        // Only interstitial and video scenes are looked up here; SPLASH and any other type keep a
        // null list and return false after the log.
        List<AdConfig.Config.EventType> totalEventType = null;  // 该广告类型的场景配置
        switch (type) {
            case INTERSTITIAL:
                totalEventType = config.getInterstitial();
                break;
            case VIDEO:
                totalEventType = config.getVideo();
                break;
            case SPLASH:
            default:

                break;
        }

        if (totalEventType != null && totalEventType.size() > 0) {
            for (AdConfig.Config.EventType eventItem : totalEventType) {
                // Unlike shouldShowAd, a matching scene answers true whatever its ratio, including
                // 0.
                if (triggerEvent.equals(eventItem.getSence())) {
                    return true;
                }
            }
        }

        LogUtils.e(TAG, "未配置类型:广告类型=" + type + ",场景=" + triggerEvent);

        return false;
    }
}
