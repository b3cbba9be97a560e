/*
 * Keeps the log level in its JSON section; Logger.configure copies getLevel() into the level below
 * which messages are dropped.
 */
package com.obrorio.android.logging;

import android.util.Log;

import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;

import org.json.JSONObject;

/**
 * The log level, kept under "log_level" as an android.util.Log priority.
 */
public final class LogConfig extends BaseConfiguration {
    private static final String LEVEL_KEY = "log_level";

    public LogConfig(JsonInterface data) {
        super(data);
    }

    /**
     * String.valueOf makes an absent key read "null", so a key missing on both sides counts as
     * unchanged, and 4 and "4" count as equal.
     */
    public static boolean hasChanged(JSONObject oldConfig, JSONObject newConfig) {
        return !String.valueOf(oldConfig.opt(LEVEL_KEY)).equals(String.valueOf(newConfig.opt(LEVEL_KEY)));
    }

    public final void setLevel(int level) {
        data.putInteger(LEVEL_KEY, level);
    }

    public final int getLevel() {
        return data.getInteger(LEVEL_KEY, Log.INFO);
    }

    @Override
    public final JSONObject toJson() {
        return data.toJson();
    }
}
