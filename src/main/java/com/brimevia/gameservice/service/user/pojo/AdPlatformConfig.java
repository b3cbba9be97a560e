package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * One native-ad platform; lower priority goes first.
 */
public class AdPlatformConfig {

    @SerializedName("priority")
    public int priority;

    @SerializedName("enable")
    public boolean enable;

    /**
     * Platform settings such as app_id, max_impression_count and weather_pid.
     */
    @SerializedName("platform_bundle")
    public Map<String, String> platformBundle;

    /**
     * The platform's ad unit ids keyed by the app's placement key, e.g. "loading" or "marquee".
     */
    @SerializedName("placement_map")
    public Map<String, List<String>> placementMap;
}
