package com.evsavel.adslibrary;

import java.util.List;

/**
 * One placement of one network: the app's placement key, the network's ids for it, and its show
 * cap (kept as its priority).
 */
public class PlacementModel {

    private AdsPlatform platform;
    private String placementKey;
    private List<String> platformKeys;
    private int priority;

    public AdsPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(AdsPlatform platform) {
        this.platform = platform;
    }

    public String getPlacementKey() {
        return placementKey;
    }

    public void setPlacementKey(String placementKey) {
        this.placementKey = placementKey;
    }

    public List<String> getPlatformKeys() {
        return platformKeys;
    }

    public void setPlatformKeys(List<String> platformKeys) {
        this.platformKeys = platformKeys;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
