/*
 * Turns a map of platform keys to AdPlatformConfig into AdsManager state. Entries are ordered by
 * priority, and disabled, unsupported or unknown platforms are skipped. Each remaining entry adds
 * its placements, an init config and a slot in the platform priority list. AdsManager then
 * receives them in order: initPlatforms, then setPlatformPriority, then setPlacements. load resets
 * the manager first; loadWithMarquee does not reset it but also loads the "marquee" placements.
 */
package com.evsavel.adslibrary.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsavel.PlatformConfig;
import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.AdsManager;
import com.evsavel.adslibrary.AdsPlatform;
import com.evsavel.adslibrary.PlacementModel;
import com.evsavel.adslibrary.widget.NativeAdView;
import com.brimevia.gameservice.common.util.ConfigValueParser;
import com.brimevia.gameservice.service.user.pojo.AdPlatformConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsConfigLoader {

    public static void load(Context context, Map<String, AdPlatformConfig> reserveConfigMap) {
        AdsManager.getInstance().reset();
        applyConfigs(context, reserveConfigMap, false);
    }

    /**
     * 按优先级排序平台配置并初始化广告管理器；loadMarquee 为 true 时加载 marquee 广告位。
     */
    private static void applyConfigs(Context context, Map<String, AdPlatformConfig> reserveConfigMap, boolean loadMarquee) {
        List<Map.Entry<String, AdPlatformConfig>> configList = new ArrayList<>(reserveConfigMap.entrySet());
        // Sorts by ascending priority, so a config with priority 1 is handled and listed before
        // one with priority 3. This fixes the order passed to setPlatformPriority.
        Collections.sort(configList, new Comparator<Map.Entry<String, AdPlatformConfig>>() {
            @Override
            public int compare(Map.Entry<String, AdPlatformConfig> lhs, Map.Entry<String, AdPlatformConfig> rhs) {
                return lhs.getValue().priority - rhs.getValue().priority;
            }
        });
        AdsManager adsManager = AdsManager.getInstance();
        Map<AdsPlatform, PlatformConfig> platformMap = new HashMap<>();
        List<AdsPlatform> platformList = new ArrayList<>();
        List<PlacementModel> placementModelList = new ArrayList<>();
        for (Map.Entry<String, AdPlatformConfig> entry : configList) {
            AdPlatformConfig adPlatformConfig = entry.getValue();
            String platformKey = entry.getKey();
            // A key that passes isSupportedPlatform but is unknown to fromCode is still skipped
            // below.
            if (!adPlatformConfig.enable || !AdsManager.getInstance().isSupportedPlatform(platformKey)) {
                continue;
            }
            AdsPlatform platform = AdsPlatform.fromCode(platformKey);
            if (platform == null) {
                continue;
            }

            // Stays -1 when the bundle or its max_impression_count entry is absent, and -1 is also
            // the fallback handed to the parser. The same value is applied to every placement of
            // this platform.
            int maxImpressionCount = -1;
            if (adPlatformConfig.platformBundle != null && adPlatformConfig.platformBundle.get("max_impression_count") != null) {
                maxImpressionCount = ConfigValueParser.parseInt(adPlatformConfig.platformBundle.get("max_impression_count"), -1);
            }
            Map<String, List<String>> placementMap = adPlatformConfig.placementMap;
            for (Map.Entry<String, List<String>> placementEntry : placementMap.entrySet()) {
                List<String> placementKeys = placementEntry.getValue();
                // Only the first key is tested, so ["", "x"] is dropped while ["x", ""] is kept
                // with both keys.
                if (placementKeys != null && !placementKeys.isEmpty() && !TextUtils.isEmpty(placementKeys.get(0))) {
                    PlacementModel placementModel = new PlacementModel();
                    placementModel.setPlatform(platform);
                    placementModel.setPlacementKey(placementEntry.getKey());
                    placementModel.setPlatformKeys(placementKeys);
                    placementModel.setPriority(maxImpressionCount);
                    placementModelList.add(placementModel);
                }
            }

            // DuApp gets an app id, or an empty string when the bundle or app_id is absent, plus a
            // pid JSON. Admob gets only its app id. Any other platform maps to null but is still
            // added to platformMap and platformList.
            if (platform == AdsPlatform.DuApp) {
                String pids = buildPidJson(placementMap.values(), adPlatformConfig.platformBundle != null ? adPlatformConfig.platformBundle.get("weather_pid") : null);
                platformMap.put(platform, new PlatformConfig(adPlatformConfig.platformBundle == null || adPlatformConfig.platformBundle.get("app_id") == null ? "" : adPlatformConfig.platformBundle.get("app_id"), pids));
            } else if (platform == AdsPlatform.Admob) {
                platformMap.put(platform, new PlatformConfig(adPlatformConfig.platformBundle.get("app_id"), ""));
            } else {
                platformMap.put(platform, null);
            }
            platformList.add(platform);
        }
        adsManager.initPlatforms(context.getApplicationContext(), platformMap);
        adsManager.setPlatformPriority(platformList);
        adsManager.setPlacements(placementModelList);
        // loadAds is called with 1 for each marquee placement, so two platforms that both define
        // "marquee" give two calls.
        if (loadMarquee) {
            for (PlacementModel placementModel : placementModelList) {
                if ("marquee".equals(placementModel.getPlacementKey())) {
                    adsManager.loadAds(placementModel.getPlacementKey(), 1);
                }
            }
        }
    }

    /**
     * Skips the reset that load performs, and loads the marquee placements once they are
     * configured.
     */
    public static void loadWithMarquee(Context context, Map<String, AdPlatformConfig> reserveConfigMap) {
        applyConfigs(context, reserveConfigMap, true);
    }

    /**
     * Collects every pid from every list in the map, including lists whose first key was empty.
     * For example, [["a","b"],["c"]] with weather "w" gives
     * {"native":[{"pid":"a"},{"pid":"b"},{"pid":"c"}],"weather":[{"pid":"w"}]}. A null weatherPid
     * leaves out the "weather" key.
     */
    private static String buildPidJson(Collection<List<String>> nativePids, String weatherPid) {
        JsonObject jsonObject = new JsonObject();
        JsonArray nativeArray = new JsonArray();
        for (List<String> list : nativePids) {
            for (String pid : list) {
                JsonObject object = new JsonObject();
                object.addProperty("pid", pid);
                nativeArray.add(object);
            }
        }
        jsonObject.add("native", nativeArray);

        if (weatherPid != null) {
            JsonArray weatherArray = new JsonArray();
            JsonObject object = new JsonObject();
            object.addProperty("pid", weatherPid);
            weatherArray.add(object);
            jsonObject.add("weather", weatherArray);
        }
        return jsonObject.toString();
    }

    /**
     * 对每个 NativeAdView 以缓存方式请求广告，回调时上报隐藏广告展示。
     */
    public static void prefetchPlacements(List<NativeAdView> views) {
        for (final NativeAdView view : views) {
            if (view == null) {
                continue;
            }
            final String placementKey = view.getPlacementKey();
            if (TextUtils.isEmpty(placementKey)) {
                continue;
            }
            // The callback reports a hidden impression whatever Boolean it receives. placementKey
            // is final so the anonymous callback can capture it.
            view.requestAd("FETCH_TYPE_WITH_CACHE", new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    AdEventReporter.reportHideImpression(placementKey);
                }
            });
        }
    }
}
