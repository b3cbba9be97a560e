/*
 * Builds the built-in default_config scope when the store is unavailable or RestoreTask fails. It
 * combines the configured default URL with four UrlInfo flags, download settings from a
 * NetworkContext and a ttl of 60, then stores and merges the result.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.configuration.ConfigManager.ConfigScope;
import com.obrorio.android.network.NetworkContext;

import org.json.JSONException;
import org.json.JSONObject;

final class DefaultsTask implements Runnable {

    private ConfigManager owner;

    DefaultsTask(ConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Cleared first so that PartialUpdateTask, which runs initTask while it is still set, does
        // not run this task again.
        owner.initTask = null;
        owner.getDispatcher().assertThread();
        owner.log.debug("populate default(init) config");

        try {
            UrlConfig urlConfig = new UrlConfig(null);
            urlConfig.setUrl(owner.defaultUrl);
            urlConfig.setUrlInfo(UrlConfig.UrlInfo.System);
            urlConfig.setUrlInfo(UrlConfig.UrlInfo.DeviceIds);
            urlConfig.setUrlInfo(UrlConfig.UrlInfo.User);
            urlConfig.setUrlInfo(UrlConfig.UrlInfo.App);
            NetworkContext downloadConfig = new NetworkContext(null);
            downloadConfig.setFactor(Double.valueOf(2.0));
            downloadConfig.setDelay(10.0);
            downloadConfig.setRetries(-1);
            downloadConfig.setTimeout(30);
            downloadConfig.setLimit(10);
            StringBuilder configString = new StringBuilder();
            // Produces {"ttl_default_config" : 60, "urls" : { "default_config" : UrlConfig JSON },
            // "download" : NetworkContext JSON}; the ttl is written straight under the ttl key, so
            // storeScope finds no "ttl" to copy.
            configString.append("{\"");
            configString.append(ConfigScope.DEFAULT_CONFIG.getTtlKey());
            configString.append("\" : 60, \"urls\" : {  ");
            configString.append("             \"default_config\" : ");
            configString.append(urlConfig.toJson());
            configString.append("}, \"download\" : ");
            configString.append(downloadConfig.toJson());
            configString.append("}");
            JSONObject defaultConfig = new JSONObject(configString.toString());
            owner.storeScope(ConfigScope.DEFAULT_CONFIG, defaultConfig);
            owner.log.dump("initial config", owner.scopeConfigs[ConfigScope.DEFAULT_CONFIG.getIndex()]);
            owner.mergeScopes();
        } catch (JSONException e) {
            owner.log.exception(e);
        }
    }
}
