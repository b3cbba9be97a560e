package com.evsavel.adslibrary;

import android.content.Context;

import com.evsavel.PlatformConfig;
import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;
import com.evsavel.adslibrary.pool.AdLoadCallback;
import com.evsavel.adslibrary.pool.AdsLoadTracker;
import com.evsavel.adslibrary.pool.AdsPlacementConfig;
import com.evsavel.adslibrary.pool.AdsPool;
import com.duapps.ad.base.DuAdNetwork;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native ads for the app's placement keys. Each network loads the ids configured for a key
 * (AdsPlacementConfig), at most one load per network and id at a time (AdsLoadTracker); loaded ads
 * wait in a cache per key that keeps the best-ranked networks (AdsPool).
 */
public class AdsManager implements AdLoadCallback {

    public static final String FETCH_TYPE_WITH_PRIORITY = "FETCH_TYPE_WITH_PRIORITY";

    private static AdsManager instance;

    private Context context;
    private AdsPool pool;
    private AdsLoadTracker loadTracker;
    private AdsPlacementConfig placementConfig;
    private final Map<String, ResultCallback<AbstractNativeAd>> callbacks = new HashMap<>();
    private final Map<String, String> fetchTypes = new HashMap<>();
    private String tag;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    private AdsManager() {
        reset();
    }

    /**
     * Drops the configuration, the cached ads and the waiting callbacks.
     */
    public void reset() {
        pool = new AdsPool();
        loadTracker = new AdsLoadTracker();
        loadTracker.setCallback(this, 1);
        placementConfig = new AdsPlacementConfig();
        callbacks.clear();
        fetchTypes.clear();
    }

    /**
     * Networks whose SDK is linked into the app; Altamob and Appnext are not.
     */
    public boolean isSupportedPlatform(String code) {
        AdsPlatform platform = AdsPlatform.fromCode(code);
        return platform != null && platform != AdsPlatform.Altamob && platform != AdsPlatform.Appnext;
    }

    /**
     * DU's SDK is started with the placement ids of all its placements.
     */
    public void initPlatforms(Context context, Map<AdsPlatform, PlatformConfig> platformConfigs) {
        this.context = context;
        PlatformConfig duApp = platformConfigs.get(AdsPlatform.DuApp);
        if (duApp != null) {
            DuAdNetwork.init(context, duApp.pidJson);
        }
    }

    /**
     * Best first: the cache ranks ads by this order.
     */
    public void setPlatformPriority(List<AdsPlatform> platforms) {
        pool.setPlatforms(platforms);
    }

    public void setPlacements(List<PlacementModel> placements) {
        placementConfig.loadConfig(placements);
    }

    public AdsPlatform getPrimaryPlatform() {
        List<AdsPlatform> platforms = pool.getPlatforms();
        return platforms.isEmpty() ? null : platforms.get(0);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Keeps up to count ads cached for the key, loading from each network whose ad could still
     * enter the cache.
     */
    public void loadAds(String key, int count) {
        pool.setLimit(key, count);
        load(key, pool.filterPlatforms(key, null));
    }

    private void load(String key, List<AdsPlatform> platforms) {
        if (context == null) {
            return;
        }
        for (AdsPlatform platform : platforms) {
            if (!placementConfig.platformPlacements.containsKey(platform)) {
                continue;
            }
            List<String> ids = placementConfig.getPlacementIds(key, platform);
            if (ids != null) {
                for (String id : ids) {
                    loadTracker.requestLoad(context, id, platform);
                }
            }
        }
    }

    /**
     * Gives the callback an ad for the key: a cached one at once, else the first one loaded. With
     * FETCH_TYPE_WITH_PRIORITY the callback instead hears of every ad loaded for the key, which
     * stays cached for getAd, until cancelCallback.
     */
    public void fetchNativeAd(String key, String fetchType, ResultCallback<AbstractNativeAd> callback) {
        if (!FETCH_TYPE_WITH_PRIORITY.equals(fetchType)) {
            AbstractNativeAd ad = getAd(key);
            if (ad != null) {
                callback.onResult(ad);
                return;
            }
        }
        callbacks.put(key, callback);
        fetchTypes.put(key, fetchType);
        loadAds(key, 1);
    }

    /**
     * Takes the best cached ad for the key, or null, and loads a replacement.
     */
    public AbstractNativeAd getAd(final String key) {
        List<AbstractNativeAd> ads = pool.takeAds(1, key, new ResultCallback<List<AdsPlatform>>() {
            @Override
            public void onResult(List<AdsPlatform> platforms) {
                load(key, platforms);
            }
        });
        return ads.isEmpty() ? null : ads.get(0);
    }

    public void cancelCallback(String key) {
        callbacks.remove(key);
        fetchTypes.remove(key);
    }

    @Override
    public void onAdReady(AbstractNativeAd ad, int maxConcurrent) {
        String key = placementConfig.popId(ad.getPlacementId(), ad.getPlatform());
        ad.setExtra(key);
        pool.addAd(ad);
        ResultCallback<AbstractNativeAd> callback = callbacks.get(key);
        if (callback == null) {
            return;
        }
        if (FETCH_TYPE_WITH_PRIORITY.equals(fetchTypes.get(key))) {
            callback.onResult(ad);
        } else {
            AbstractNativeAd cached = getAd(key);
            if (cached != null) {
                cancelCallback(key);
                callback.onResult(cached);
            }
        }
    }

    /**
     * Lets the network count clicks on the views.
     */
    public void registerViewForInteraction(AbstractNativeAd ad, android.view.View view, List<android.view.View> clickableViews) {
        ad.registerView(view, clickableViews);
    }

    /**
     * Counts a show against the network's show cap.
     */
    public void markAdShown(AbstractNativeAd ad) {
        placementConfig.recordShow(ad.getPlatform());
    }
}
