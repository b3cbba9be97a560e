package com.obrorio.android.user;

import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;

import org.json.JSONObject;

/**
 * Who the SDK acts for: the app key and the user's SID, kept under "app_key" and "sid" of the
 * config. Both read as "" until set.
 */
public final class Settings extends BaseConfiguration {
    private static final String APP_KEY = "app_key";
    private static final String SID_KEY = "sid";

    public Settings(JsonInterface data) {
        super(data);
    }

    public static boolean hasChanged(JSONObject oldConfig, JSONObject newConfig) {
        return !oldConfig.optString(APP_KEY).equals(newConfig.optString(APP_KEY))
                || !oldConfig.optString(SID_KEY).equals(newConfig.optString(SID_KEY));
    }

    /**
     * A copy that later changes to this config do not reach.
     */
    public final Settings copy() {
        return new Settings(data.cloneFrom(null));
    }

    public final String getAppKey() {
        return data.getString(APP_KEY, "");
    }

    public final void setAppKey(String appKey) {
        data.putString(APP_KEY, appKey);
    }

    public final String getSid() {
        return data.getString(SID_KEY, "");
    }

    public final void setSid(String sid) {
        data.putString(SID_KEY, sid);
    }

    @Override
    public final JSONObject toJson() {
        return data.toJson();
    }
}
