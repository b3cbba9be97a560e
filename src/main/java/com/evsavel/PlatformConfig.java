package com.evsavel;

/**
 * An ad network's app id and its placement ids as JSON, as the ad config gives them.
 */
public class PlatformConfig {

    public final String appId;
    public final String pidJson;

    public PlatformConfig(String appId, String pidJson) {
        this.appId = appId;
        this.pidJson = pidJson;
    }
}
