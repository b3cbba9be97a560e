/*
 * Wraps the combus_config section; it adds no accessors of its own, and toJson hands back the
 * wrapped JSON unchanged.
 */
package com.obrorio.android.combus;

import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;

import org.json.JSONObject;

/**
 * The combus_config section: where the message stream is.
 */
public final class CombusConfig extends BaseConfiguration {

    public CombusConfig(JsonInterface data) {
        super(data);
    }

    @Override
    public final JSONObject toJson() {
        return data.toJson();
    }
}
