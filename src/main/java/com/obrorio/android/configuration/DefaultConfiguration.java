/*
 * Concrete JsonConfiguration that passes its name and JSON object straight to the superclass and
 * adds nothing.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.messaging.JsonConfiguration;

import org.json.JSONObject;

final class DefaultConfiguration extends JsonConfiguration {

    public DefaultConfiguration(String name, JSONObject data) {
        super(name, data);
    }
}
