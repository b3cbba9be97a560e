/*
 * Caches loaded native ads per scene key in a ranked list capped by setLimit, with an overflow
 * list for ads that lose out. Ranking follows the order of platforms: an ad whose platform appears
 * earlier is better. addAd places a new ad, displacing the worst cached one if it ranks ahead.
 * takeAds hands out up to a count, refills from overflow and reports through filterPlatforms which
 * platforms are still worth loading. Facebook ads are dropped from the cache before a take once 30
 * minutes have passed since the scene's latest Facebook load.
 */
package com.evsavel.adslibrary.pool;

import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.AdsPlatform;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告缓存池
 */
public class AdsPool {

    private Map<String, List<AbstractNativeAd>> loadedAds = new HashMap<>();  // cache kv - scene_name: ad_list

    private Map<String, List<AbstractNativeAd>> pendingAds = new HashMap<>();  // overflow ads kv - scene_name: ad_list

    private Map<String, Integer> limits = new HashMap<>();  // limit kv - scene_name: maxWaterfall

    /**
     * Priority order of platforms: an earlier index ranks higher, and a platform not listed gets
     * index -1 in every comparison.
     */
    private List<AdsPlatform> platforms = new ArrayList<>();

    /**
     * Holds only the latest Facebook load per scene, so each new one restarts the expiry clock for
     * all Facebook ads cached there.
     */
    private Map<String, Long> facebookLoadTimes = new HashMap<>();  // load time kv - scene_name: timestamp

    /**
     * Sets the cache limit of a placement
     */
    public void setLimit(String placement, int maxWaterfall) {
        limits.put(placement, maxWaterfall);
    }

    public List<AdsPlatform> getPlatforms() {
        return platforms;
    }

    /**
     * The ad's extra string serves as its scene key in every map here.
     */
    public void addAd(AbstractNativeAd ad) {
        // track time when load success
        trackFacebookLoad(ad);

        // find cache ads
        final String key = ad.getExtra();
        List<AbstractNativeAd> cachedAds = loadedAds.get(key);
        // find pending ads
        List<AbstractNativeAd> pending = pendingAds.get(key);
        // init cache
        if (cachedAds == null) {
            cachedAds = new ArrayList<>();
            loadedAds.put(key, cachedAds);
        }
        if (pending == null) {
            pending = new ArrayList<>();
            pendingAds.put(key, pending);
        }

        // load limit of the placement
        Integer maxLoad = limits.get(key);
        // Scenes without setLimit get 0, so the ad enters neither list and is dropped.
        if (maxLoad == null) {
            maxLoad = 0;
        }

        if (maxLoad > 0) {
            if (maxLoad > cachedAds.size()) {
                // can put into cache
                cachedAds.add(ad);
            } else {
                // A full cache swaps in only a strictly better ad; e.g. with platforms [A, B] and
                // limit 1, a cached B moves to pending when an A arrives, while another B goes
                // straight to pending.
                if (isBetterThanLast(key, ad.getPlatform(), false)) {
                    // remove the last one from loaded and add into pending
                    AbstractNativeAd removeAd = cachedAds.get(cachedAds.size() - 1);
                    pending.add(removeAd);
                    cachedAds.remove(removeAd);
                    // add new one and sort
                    cachedAds.add(ad);
                } else {
                    // lesser, should add into pending
                    pending.add(ad);
                }
            }
        }

        // mix sort
        Collections.sort(cachedAds, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return compareByPlatform((AbstractNativeAd) a, (AbstractNativeAd) b);
            }

            public int compareByPlatform(AbstractNativeAd a, AbstractNativeAd b) {
                return platforms.indexOf(a.getPlatform()) - platforms.indexOf(b.getPlatform());
            }
        });
        // Collections.sort is stable, so ads of the same platform keep their insertion order.
        Collections.sort(pending, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return compareByPlatform((AbstractNativeAd) a, (AbstractNativeAd) b);
            }

            public int compareByPlatform(AbstractNativeAd a, AbstractNativeAd b) {
                return platforms.indexOf(a.getPlatform()) - platforms.indexOf(b.getPlatform());
            }
        });
    }

    /**
     * Whether the platform ranks ahead of the last cached ad (or equal to it when {@code equal} is set)
     */
    private boolean isBetterThanLast(String key, AdsPlatform platform, boolean equal) {
        List<AbstractNativeAd> adsList = loadedAds.get(key);
        // Callers reach this only when the scene's cache is non-empty, as the last element is read
        // without a check.
        AbstractNativeAd ad = adsList.get(adsList.size() - 1);

        int currentIndex = platforms.indexOf(ad.getPlatform());
        int newIndex = platforms.indexOf(platform);

        return equal ? newIndex <= currentIndex : newIndex < currentIndex;
    }

    /**
     * onLoad is called on every take, even when nothing was cached, with the platforms
     * filterPlatforms still admits.
     */
    public List<AbstractNativeAd> takeAds(int count, String key, ResultCallback<List<AdsPlatform>> onLoad) {
        // Expiry runs first so stale Facebook ads are not handed out by this take.
        expireFacebookAds(key);

        List<AbstractNativeAd> ads = new ArrayList<>();
        List<AbstractNativeAd> cached = loadedAds.get(key);
        List<AbstractNativeAd> pending = pendingAds.get(key);

        if (cached != null) {
            // 取可取的最大值
            int size = Math.min(count, cached.size());
            // subList is a view, so clearing it removes the taken ads from the cached list itself.
            List<AbstractNativeAd> subList = cached.subList(0, size);

            ads.addAll(subList);
            // clip cached
            subList.clear();


            // 有广告被取出的时候，补充缓存，从pending里面取
            List<AbstractNativeAd> toFillIn = pending.subList(0, Math.min(size, pending.size()));

            // Refills by as many as were taken, limited by pending size; e.g. taking 2 with 1
            // pending leaves the cache one ad shorter than before.
            cached.addAll(cached.size(), toFillIn);
            // when child list was cleaned, parent list also was cleaned
            toFillIn.clear();
        }

        // 有广告取走的时候，需要判断是否允许加载
        onLoad.onResult(filterPlatforms(key, null));

        return ads;
    }


    public void setPlatforms(List<AdsPlatform> platforms) {
        this.platforms = platforms;
    }

    public List<AdsPlatform> getAllPlatforms() {
        return platforms;
    }

    public List<AdsPlatform> filterPlatforms(String key, List<AdsPlatform> platforms) {
        // A null or empty list falls back to all configured platforms.
        if (platforms == null || platforms.isEmpty()) {
            platforms = getPlatforms();
        }

        // keep only the platforms whose ads can still enter the cache
        List<AdsPlatform> temp = new ArrayList<>();
        Integer limit = limits.get(key);
        List<AbstractNativeAd> cances = loadedAds.get(key);
        int cacheSize = cances == null ? 0 : cances.size();
        if (limit == null) {
            limit = 0;
        }

        // A scene without a positive limit yields an empty list, so no platform is offered.
        if (limit > 0) {
            for (AdsPlatform platform : platforms) {
                // With an empty cache every platform passes; otherwise a platform passes if it
                // ranks strictly ahead of the last cached ad, or ties it while there is room. E.g.
                // platforms [A, B], limit 2: cache [B] admits A and B, cache [A, B] admits only A.
                if (cacheSize <= 0 || isBetterThanLast(key, platform, false)) {
                    temp.add(platform);
                } else {
                    if (cacheSize < limit && isBetterThanLast(key, platform, true)) {
                        // 还有加载的余地，补充最后一个
                        temp.add(platform);
                    }
                }
            }
        }
        return temp;
    }

    /**
     * 单独追踪facebook广告
     */
    private void trackFacebookLoad(AbstractNativeAd ad) {
        if (AdsPlatform.Facebook.equals(ad.getPlatform())) {
            // Keyed by scene, so the time covers all Facebook ads of that scene.
            facebookLoadTimes.put(ad.getExtra(), System.currentTimeMillis());
        }
    }

    /**
     * 过期的facebook从缓存中删除
     */
    private void expireFacebookAds(String key) {
        Long loadTime = facebookLoadTimes.get(key);
        if (loadTime != null) {
            // 1800000 ms is 30 minutes; the timestamp is kept, so every later take filters
            // Facebook ads from this scene's cache again until a new Facebook load resets it.
            if (System.currentTimeMillis() - loadTime >= 1800000) {
                // 过期，从缓存中清理
                List<AbstractNativeAd> ads = loadedAds.get(key);
                if (ads != null) {
                    List<AbstractNativeAd> newAds = new ArrayList<>();
                    for (AbstractNativeAd ad : ads) {
                        if (!AdsPlatform.Facebook.equals(ad.getPlatform())) {
                            newAds.add(ad);
                        }
                    }
                    loadedAds.put(key, newAds);
                }
            }
        }
    }
}
