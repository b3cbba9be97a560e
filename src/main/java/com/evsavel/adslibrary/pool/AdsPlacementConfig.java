/*
 * Maps each scene key to the per-platform ids configured for it, remembers which ids have been
 * handed out for which scenes, and counts shows per platform against a cap. loadConfig fills the
 * mappings, and getPlacementIds returns a scene's id list while the platform is under its cap,
 * recording the ids as used. findPlatformForId and popId later look those records up, and
 * recordShow raises the count that canShow checks.
 */
package com.evsavel.adslibrary.pool;

import com.evsavel.adslibrary.AdsPlatform;
import com.evsavel.adslibrary.PlacementModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdsPlacementConfig {

    /**
     * platform, then placement key, then the id list from PlacementModel.getPlatformKeys.
     */
    public Map<AdsPlatform, Map<String, List<String>>> platformPlacements = new HashMap<>();

    // 缓存已使用的id -> platform_name:{id: [placementKey1, placementKey2]}
    private Map<AdsPlatform, Map<String, Set<String>>> usedIdsByPlatform = new HashMap<>();

    // show count per platform
    private Map<AdsPlatform, Integer> shownCounts = new HashMap<>();
    // platfrom:maxShow
    private Map<AdsPlatform, Integer> maxShows = new HashMap<>();

    public void loadConfig(List<PlacementModel> placements) {
        for (PlacementModel model : placements) {
            AdsPlatform platform = model.getPlatform();

            // placement - platform
            Map<String, List<String>> map = platformPlacements.get(platform);
            if (map == null) {
                map = new HashMap<>();
                platformPlacements.put(platform, map);
            }
            // A repeated placement key for the same platform replaces the earlier id list.
            map.put(model.getPlacementKey(), model.getPlatformKeys());

            // max
            Integer max = maxShows.get(platform);
            // Only the first model seen for a platform sets its cap, using getPriority as the
            // value.
            if (max == null) {
                maxShows.put(platform, model.getPriority());
            }
        }
    }

    /**
     * 获取pid
     */
    public List<String> getPlacementIds(String sceneKey, AdsPlatform platform) {
        List<String> placements = null;

        // 判断target平台是否达到展示次数
        if (canShow(platform)) {
            // loadConfig must have covered this platform, since the mapping is read without a null
            // check once canShow passes.
            Map<String, List<String>> placementMapping = platformPlacements.get(platform);
            placements = placementMapping.get(sceneKey);

            if (placements != null) {
                markUsed(sceneKey, platform, placements);
            }
        }

        return placements;
    }


    /**
     * 缓存已使用的pid
     */
    private void markUsed(String sceneKey, AdsPlatform platform, List<String> ids) {
        // find cache ids
        Map<String, Set<String>> cacheIds = usedIdsByPlatform.get(platform);
        if (cacheIds == null) {
            cacheIds = new HashMap<>();
            usedIdsByPlatform.put(platform, cacheIds);
        }
        // Indexes by id: each id maps to every scene key it was handed out for, e.g. ids [a, b]
        // for scene s give a:{s} and b:{s}; a repeat for the same scene adds nothing to the set.
        for (String id : ids) {
            // from cache, init
            Set<String> values = cacheIds.get(id);
            if (values == null) {
                values = new HashSet<>();
                cacheIds.put(id, values);
            }

            // 填充当前id待使用列表
            values.add(sceneKey);
        }
    }

    /**
     * 根据pid找到对应的平台
     */
    public AdsPlatform findPlatformForId(String id) {
        // Returns the first platform whose record for this id still holds a scene; HashMap
        // iteration gives no fixed order among platforms.
        for (Map.Entry<AdsPlatform, Map<String, Set<String>>> platformPair : usedIdsByPlatform.entrySet()) {
            // find id sets
            Map<String, Set<String>> cacheIds = platformPair.getValue();
            Set<String> sceneKeys = cacheIds.get(id);
            // 找到足以
            if (sceneKeys != null && sceneKeys.size() > 0) {
                return platformPair.getKey();
            }
        }
        return null;
    }

    /**
     * Takes the first pending entry recorded for the given key and removes it
     */
    public String popId(final String sceneKey, AdsPlatform platform) {
        // Looks up the record stored under sceneKey, sorts its entries by where sceneKey sits in
        // each entry's placement list, then removes and returns the first; e.g. if sceneKey is at
        // index 2 for x and 0 for y, y is returned.
        Map<String, Set<String>> cachedIds = usedIdsByPlatform.get(platform);
        // No record for this platform or key ends the lookup without any sorting.
        if (cachedIds == null) {
            return "";
        }
        // find pending entries
        Set<String> idSet = cachedIds.get(sceneKey);
        if (idSet == null || idSet.isEmpty()) {
            return "";
        } else {
            // sort by position of the key in the placement lists
            List<String> source = new ArrayList<>();
            source.addAll(idSet);

            final Map<String, List<String>> placements = platformPlacements.get(platform);
            Collections.sort(source, new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return compareIds((String) a, (String) b);
                }

                public int compareIds(String a, String b) {
                    List<String> keys1 = placements.get(a);
                    List<String> keys2 = placements.get(b);
                    int minIndex1 = keys1.indexOf(sceneKey);
                    int minIndex2 = keys2.indexOf(sceneKey);
                    return minIndex1 - minIndex2;
                }
            });

            // get first order by key
            String id = source.get(0);

            // 从缓存中移除已使用的
            idSet.remove(id);
            return id;
        }
    }


    /**
     * 记录展示次数
     */
    public void recordShow(AdsPlatform platform) {
        if (platform == null) {
            return;
        }
        Integer count = shownCounts.get(platform);
        // Counts start at 1 on the first show, e.g. three calls give 3, which canShow compares
        // with the cap.
        shownCounts.put(platform, count == null ? 1 : count + 1);
    }

    /**
     * Whether the platform is still under its show limit
     */
    private boolean canShow(AdsPlatform platform) {
        // A platform with no cap is treated as -1, meaning unlimited; with cap 2, counts 0 and 1
        // pass and the check at count 2 fails.
        Integer max = maxShows.get(platform);
        if (max == null) {
            max = -1;
        }
        Integer count = shownCounts.get(platform);
        if (count == null) {
            count = 0;
        }
        return max == -1 || count < max;
    }
}
