/*
 * Sends ad events to Analytics. Each method builds a one-entry map and logs it under a fixed event
 * name. The value joins the labels with underscores, so reportNativeShow("home", "admob",
 * "banner") sends the action "admob_banner_home".
 */
package com.evsavel.adslibrary.util;

import java.util.HashMap;
import java.util.Map;

import com.evsavel.giftcommon.analytics.Analytics;

public class AdEventReporter {

    public static void reportNativeShow(String placementKey, String sdkLabel, String showType) {
        Map<String, String> params = new HashMap<>();
        params.put("action", sdkLabel + "_" + showType + "_" + placementKey);
        Analytics.logEvent("on_native_ad_show", params);
    }

    /**
     * Uses the key "placement" with the bare placement key, not a composed "action" value.
     */
    public static void reportHideImpression(String placementKey) {
        HashMap<String, String> param = new HashMap<>();
        param.put("placement", placementKey);
        Analytics.logEvent("on_hide_ad_impression", param);
    }

    public static void reportNativeClick(String placementKey, String sdkLabel, String showType) {
        Map<String, String> params = new HashMap<>();
        params.put("action", sdkLabel + "_" + showType + "_" + placementKey);
        Analytics.logEvent("on_native_ad_click", params);
    }

    /**
     * The value has no show type: ("splash", "fb") gives "fb_splash".
     */
    public static void reportInterstitialShow(String placementKey, String sdkLabel) {
        Map<String, String> params = new HashMap<>();
        params.put("action", sdkLabel + "_" + placementKey);
        Analytics.logEvent("on_interstitial_ad_show", params);
    }

    public static void reportInterstitialClick(String placementKey, String sdkLabel) {
        Map<String, String> params = new HashMap<>();
        params.put("action", sdkLabel + "_" + placementKey);
        Analytics.logEvent("on_interstitial_ad_click", params);
    }

    /**
     * sdkLabel is the third argument but comes first in the value: ("reward", "rv", "admob") gives
     * "admob_reward".
     */
    public static void reportVideoShow(String placementKey, String videoType, String sdkLabel) {
        Map<String, String> params = new HashMap<>();
        params.put("action", sdkLabel + "_" + placementKey);
        Analytics.logEvent("on_video_ad_show", params);
    }

    public static void reportVideoClick(String placementKey, String videoType, String sdkLabel) {
        Map<String, String> params = new HashMap<>();
        params.put("action", sdkLabel + "_" + placementKey);
        Analytics.logEvent("on_video_ad_click", params);
    }

    public static void reportVideoError(String placementKey, String videoType, String sdkLabel) {
        Map<String, String> params = new HashMap<>();
        params.put("action", sdkLabel + "_" + placementKey);
        Analytics.logEvent("on_video_ad_error", params);
    }
}
