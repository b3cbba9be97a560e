package com.obrorio.android.network;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.obrorio.android.ObrorioCore;
import com.obrorio.android.configuration.ConfigManager;
import com.obrorio.android.configuration.DefaultJsonInterface;
import com.obrorio.android.configuration.JsonInterface;
import com.obrorio.android.configuration.UrlConfig;
import com.obrorio.android.logging.Logger;
import com.obrorio.android.storage.CacheManager;
import com.obrorio.android.storage.EventBus;
import com.obrorio.android.user.Settings;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

/**
 * Makes the addresses the SDK calls. A UrlConfig gives an address, which may be relative to the
 * config address (the app's obrorio_config_url setting), and the url_info parameters to add.
 * Named addresses come from the "urls" section of the latest config, which the bus brings
 * ("config").
 */
public final class UrlBuilder implements EventBus.Listener {
    private final Logger log = Logger.getInstance().withTag(this);
    private volatile JsonInterface config;

    public UrlBuilder(EventBus bus, CacheManager cache, SharedPreferences store) {
        bus.addListener(this);
    }

    @Override
    public final void onEvent(String name, Object data) {
        if ("config".equals(name)) {
            try {
                // A copy of its own, as it is read off the dispatcher thread.
                config = new DefaultJsonInterface(((JsonInterface) data).toJson().toString());
            } catch (JSONException e) {
                log.exception(e);
            }
        }
    }

    /**
     * The address urls.name of the latest config with its parameters, or null while the config
     * has none.
     */
    public final String build(String name) {
        JsonInterface current = config;
        JsonInterface url = current == null ? null : current.getChild("urls", "{}").getChild(name, null);
        return url == null ? null : build(new UrlConfig(url), new Settings(current));
    }

    public static String build(UrlConfig url, Settings user) {
        Uri.Builder builder = Uri.parse(resolve(url.getUrl())).buildUpon();
        for (UrlConfig.UrlInfo info : url.getUrlInfos()) {
            switch (info) {
                case App:
                case AppId:
                    builder.appendQueryParameter("app_id", user.getAppKey());
                    break;
                case User:
                case Sid:
                    builder.appendQueryParameter("sid", user.getSid());
                    break;
                case System:
                    builder.appendQueryParameter("os", "android");
                    builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
                    break;
                case SdkVersion:
                    builder.appendQueryParameter("sdkver", ObrorioCore.version());
                    break;
                case Timestamp:
                    builder.appendQueryParameter("ts", String.valueOf(System.currentTimeMillis()));
                    break;
                default:
                    // the other url_info values are not sent by this SDK
                    break;
            }
        }
        return builder.build().toString();
    }

    /**
     * The address as it is when absolute, else taken relative to the config address.
     */
    public static String resolve(String url) {
        try {
            return new URL(new URL(ConfigManager.defaultUrl), url).toString();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(url, e);
        }
    }
}
