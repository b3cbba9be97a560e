/*
 * Wraps the HyprMX section of a flow's config; it adds no accessors of its own, and toJson hands
 * back the wrapped JSON.
 */
package com.obrorio.android.hyprmx;

import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;

import org.json.JSONObject;

/**
 * The HyprMX settings of an event's flow.
 */
public final class HyprMXConfig extends BaseConfiguration {

    public HyprMXConfig(JsonInterface data) {
        super(data);
    }

    @Override
    public final JSONObject toJson() {
        return data.toJson();
    }
}
