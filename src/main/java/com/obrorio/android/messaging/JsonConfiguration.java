package com.obrorio.android.messaging;

import org.json.JSONObject;

/**
 * A message of the stream, known by its name.
 */
public class JsonConfiguration {
    private final String messageName;

    public JsonConfiguration(String messageName, JSONObject message) {
        this.messageName = messageName;
    }

    public final String getMessageName() {
        return messageName;
    }
}
