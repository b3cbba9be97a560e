/*
 * Wraps a JSON section that holds a "url" string and a "url_info" list of string keys, and turns
 * that list into UrlInfo enum values. getUrlInfos parses the list on first use and caches the
 * resulting array. setUrlInfo and copyFrom clear that cache so the next read parses again.
 * UrlInfo.fromKey looks up each key in a table built on its first call; unknown keys are logged
 * and return null, and loadUrlInfos drops them.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlConfig extends BaseConfiguration {

    private static final String URL_KEY = "url";
    private static final String URL_INFO_KEY = "url_info";

    private static JSONObject defaults;
    /**
     * Parsed form of "url_info"; null means it must be rebuilt from data on the next getUrlInfos
     * call.
     */
    private UrlInfo[] urlInfos;

    public UrlConfig(JsonInterface data) {
        super(data);
    }

    private UrlConfig copy() {
        return new UrlConfig(this.data.merge(createDefaults()));
    }

    @Override
    public final JSONObject toJson() {
        return this.data.toJson();
    }

    // Builds the default layout.
    private static JSONObject createDefaults() {
        JSONObject defaults = new JSONObject();
        try {
            defaults.put(URL_KEY, new JSONObject());
            defaults.put(URL_INFO_KEY, new JSONObject());

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return defaults;
    }

    /**
     * Stores the constant's string value, not its name: UrlInfo.DeviceIds appends "device_ids".
     */
    public final void setUrlInfo(UrlInfo urlInfo) {
        this.urlInfos = null;
        this.data.append(URL_INFO_KEY, urlInfo.value);
    }

    public final void setUrl(String url) {
        this.data.putString(URL_KEY, url);
    }

    /**
     * If the source has no "url_info", an empty array is written. The cache is cleared last so it
     * matches the copied list.
     */
    public final void copyFrom(UrlConfig urlConfig) {
        this.setUrl(urlConfig.getUrl());
        this.data.putArray(URL_INFO_KEY, urlConfig.data.getArray(URL_INFO_KEY, new String[0], String.class));
        this.urlInfos = null;
    }

    public final String getUrl() {
        // Returns "" when no URL is set.
        return this.data.getString(URL_KEY, "");
    }

    /**
     * For example, ["app", "bogus", "sid"] becomes [App, Sid], and "bogus" is logged by fromKey. A
     * missing key gives an empty, non-null array, so the list is not parsed again until the cache
     * is cleared.
     */
    private void loadUrlInfos() {
        String urlInfo;
        ArrayList urlInfos = new ArrayList();

        if (this.data.hasKey(URL_INFO_KEY)) {
            for (String s : (String[]) this.data.getArray(URL_INFO_KEY, new String[0], String.class)) {
                urlInfo = s;
                UrlInfo e = UrlInfo.fromKey(urlInfo);
                if (e != null) {
                    urlInfos.add(e);
                }
            }
        }

        this.urlInfos = new UrlInfo[urlInfos.size()];
        urlInfos.toArray(this.urlInfos);
    }

    public final UrlInfo[] getUrlInfos() {
        if (this.urlInfos == null) {
            this.loadUrlInfos();
        }
        return this.urlInfos;
    }

    public enum UrlInfo {
        App("app"),
        Base("base"),
        Completions("completions"),
        CustomParams("custom_params"),
        DeviceIds("device_ids"),
        Display("display"),
        ExtendedApi("extended_api"),
        System("system"),
        Localization("localization"),
        Timestamp("timestamp"),
        User("user"),
        Video("video"),
        SdkVersion("sdkver"),
        UserAgent("ua"),
        Os("os"),
        OsVersion("os_version"),
        AppVersion("appver"),
        AppId("app_id"),
        Sid("sid");

        /**
         * Maps each constant's string value to the constant; built on the first fromKey call, and
         * guarded by that method's class lock.
         */
        private static HashMap lookup;
        String value;

        private UrlInfo(String value) {
            this.value = value;
        }

        public static synchronized UrlInfo fromKey(String urlInfoKey) {
            if (lookup == null) {
                lookup = new HashMap();
                for (UrlInfo urlInfo : values()) {
                    lookup.put(urlInfo.value, urlInfo);
                }
            }

            UrlInfo rv = (UrlInfo) lookup.get(urlInfoKey);
            if (rv == null) {
                // The tag is the App constant because this method is static and has no instance to
                // use.
                Logger.getInstance().withTag(App).debug("Unable to resolve " + urlInfoKey + " to UrlInfo");
            }

            return rv;
        }

    }

}
