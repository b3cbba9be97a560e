/*
 * Wraps the custom parameters' JSON data: names, reads and writes go straight through to it, and
 * toJson hands back its JSON form.
 */
package com.obrorio.android.user;

import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;

import org.json.JSONObject;

import java.util.Set;

/**
 * The app's own string parameters, by name, from the config's custom_params section.
 */
public final class CustomParams extends BaseConfiguration {

    public CustomParams(JsonInterface data) {
        super(data);
    }

    public final Set getNames() {
        return data.keySet();
    }

    public final String get(String name) {
        // null is given as the fallback, so callers must be ready for a null result for a name
        // that was never set.
        return data.getString(name, null);
    }

    public final void set(String name, String value) {
        data.putString(name, value);
    }

    @Override
    public final JSONObject toJson() {
        return data.toJson();
    }
}
