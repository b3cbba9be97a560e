/*
 * Wraps the JSON of the localization section and hands it back unchanged from toJson(), so the
 * texts pass through here without any parsing.
 */
package com.obrorio.android.localization;

import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;

import org.json.JSONObject;

/**
 * The localization section: the texts the views show.
 */
public final class LocalizationConfig extends BaseConfiguration {

    public LocalizationConfig(JsonInterface data) {
        super(data);
    }

    @Override
    public final JSONObject toJson() {
        return data.toJson();
    }
}
