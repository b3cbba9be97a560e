/*
 * JsonConfiguration that captures, during construction, the scope returned by
 * ConfigManager.ConfigScope.findActive(); getState returns that captured value, which nothing here
 * changes afterwards.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.messaging.JsonConfiguration;

import org.json.JSONObject;

final class StateConfiguration extends JsonConfiguration {
    private ConfigManager.ConfigScope state;

    public final ConfigManager.ConfigScope getState() {
        return state;
    }

    public StateConfiguration(String name, JSONObject o) {
        super(name, o);
        this.state = ConfigManager.ConfigScope.findActive();
    }
}
