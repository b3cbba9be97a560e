/*
 * Starts native ad loads through NativeAdFactory while keeping at most one in-flight load per
 * platform and placement. requestLoad sets the placement's count to 1 and loads only when the
 * count is missing or 0. The load and failure callbacks decrement it, reopening the slot, and a
 * loaded ad is passed on with maxConcurrent to the callback given to setCallback.
 */
package com.evsavel.adslibrary.pool;

import android.content.Context;
import android.util.Log;

import com.evsavel.adslibrary.AdsPlatform;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;
import com.evsavel.adslibrary.nativead.NativeAdFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告加载追踪器
 */
public class AdsLoadTracker implements AbstractNativeAd.LoadListener {

    private int maxConcurrent;
    // load count kv - platform:{scene_name: count}
    private final Map<AdsPlatform, Map<String, Integer>> loadCounts = new HashMap<>();
    private AdLoadCallback callback;

    public synchronized void requestLoad(Context context, String placement, AdsPlatform platform) {
        Map<String, Integer> placeLoadCounts = loadCounts.get(platform);
        if (placeLoadCounts == null) {
            placeLoadCounts = new HashMap<>();
            // The first request for this platform creates its map with the count already at 1, so
            // a repeat request waits for a callback.
            placeLoadCounts.put(placement, 1);
            loadCounts.put(platform, placeLoadCounts);

            // 加载广告
            startLoad(context, placement, platform);
        } else {
            Integer count = placeLoadCounts.get(placement);
            if (count == null || count == 0) {
                placeLoadCounts.put(placement, 1);
                startLoad(context, placement, platform);
            }
        }
    }

    private void startLoad(Context context, String placement, AdsPlatform platform) {
        // 加载广告
        AbstractNativeAd ad = NativeAdFactory.getInstance().create(context, placement, platform);
        // When the factory returns null no load starts, yet the count stays 1, so later requests
        // for this pair are ignored.
        if (ad != null) {
            // The listener is set before load so a callback fired during load still reaches this
            // tracker.
            ad.setListener(this);
            ad.load(placement);
        }
    }

    @Override
    public void onAdLoaded(AbstractNativeAd ad) {
        Log.e("AdsManager", "onAdLoaded platform = " + ad.getPlatform());

        // 清理计数
        decrementLoadCount(ad);

        if (callback != null) {
            callback.onAdReady(ad, maxConcurrent);
        }
    }

    @Override
    public void onAdFailed(AbstractNativeAd ad) {
        Log.e("AdsManager", "onAdLoadFailed platform = " + ad.getPlatform());

        // 清理计数
        decrementLoadCount(ad);
    }

    private synchronized void decrementLoadCount(AbstractNativeAd ad) {
        Map<String, Integer> placeLoadCounts = loadCounts.get(ad.getPlatform());
        if (placeLoadCounts != null) {
            Integer count = placeLoadCounts.get(ad.getPlacementId());
            // The count never drops below 0; a callback for an untracked pair changes nothing.
            if (count != null && count > 0) {
                // clear
                placeLoadCounts.put(ad.getPlacementId(), count - 1);
            }
        }
    }

    /**
     * Must be set before loads finish for loaded ads to be forwarded; maxConcurrent is passed
     * through unchanged.
     */
    public void setCallback(AdLoadCallback callback, int maxConcurrent) {
        this.callback = callback;
        this.maxConcurrent = maxConcurrent;
    }
}
