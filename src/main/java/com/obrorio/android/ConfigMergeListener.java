package com.obrorio.android;

import com.obrorio.android.configuration.ConfigManager;
import com.obrorio.android.configuration.SdkConfig;
import com.obrorio.android.configuration.TrackedJsonConfiguration;

import org.json.JSONObject;

/**
 * Binds the core's SdkConfig to each newly merged config, so the core's reads and writes go to
 * it, and passes the config on over the bus ("config").
 */
final class ConfigMergeListener implements ConfigManager.MergeListener {
    private final ObrorioCore core;

    ConfigMergeListener(ObrorioCore core) {
        this.core = core;
    }

    @Override
    public final void onConfigMerged(TrackedJsonConfiguration mergedConfiguration, JSONObject changedConfiguration, JSONObject change) {
        synchronized (core) {
            core.sdkConfig = new SdkConfig(mergedConfiguration);
        }
        core.eventBus.post("config", mergedConfiguration);
    }
}
