/*
 * The AdColony settings of a flow, given back unchanged as the JSON of the data they were built
 * from.
 */
package com.obrorio.android.adcolony;

import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;

import org.json.JSONObject;

/**
 * The AdColony settings of an event's flow.
 */
public final class AdColonyConfig extends BaseConfiguration {

    public AdColonyConfig(JsonInterface data) {
        super(data);
    }

    @Override
    public final JSONObject toJson() {
        return data.toJson();
    }
}
