/*
 * ConfigManager calls onConfigMerged after each merge; the merged config is kept, and once it is
 * ready every due scope and every waiting event is fetched. fetch records the start time in
 * loadedAt, hands the request to a StreamDownloader, and posts the outcome back through
 * PlatformInfo: the body goes into the repository under the asset's name, while a download that
 * gave up clears the start time. load() and refresh() use the config from the last merge, so
 * before the first merge load() only queues the event.
 */
package com.obrorio.android.loader;

import android.net.Uri;

import com.obrorio.android.asset.AssetConfig;
import com.obrorio.android.asset.AssetEntry;
import com.obrorio.android.assets.OfferRepository;
import com.obrorio.android.configuration.ConfigManager;
import com.obrorio.android.configuration.JsonInterface;
import com.obrorio.android.configuration.SdkConfig;
import com.obrorio.android.configuration.TrackedJsonConfiguration;
import com.obrorio.android.configuration.UrlConfig;
import com.obrorio.android.logging.Logger;
import com.obrorio.android.network.NetworkContext;
import com.obrorio.android.network.StreamDownloader;
import com.obrorio.android.network.UrlBuilder;
import com.obrorio.android.user.Settings;
import com.obrorio.android.util.IoUtils;
import com.obrorio.android.util.PlatformInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.json.JSONObject;

/**
 * Downloads into the repository what the config points at: on each merge, every config scope
 * with an address under "urls" that was not loaded yet or whose ttl has run out; and for each
 * event, its offers from urls.offers_api (as "offers/" + event name). Nothing goes out before
 * the app key is in the config; events asked for before then wait. Runs on the dispatcher
 * thread.
 */
public final class OfferLoader implements ConfigManager.MergeListener {
    private static final String OFFERS = "offers/";

    private final OfferRepository assets;
    private final Logger log = Logger.getInstance().withTag(this);
    /**
     * Start time in milliseconds of the latest download per asset name; isDue reads it for config
     * scopes only.
     */
    private final HashMap<String, Long> loadedAt = new HashMap<String, Long>();
    /**
     * Events asked for before the config was ready, in order of first request; each merge retries
     * them all.
     */
    private final LinkedHashSet<String> waiting = new LinkedHashSet<String>();
    private JsonInterface config;

    public OfferLoader(ConfigManager config, OfferRepository assets) {
        this.assets = assets;
        config.addMergeListener(this);
    }

    @Override
    public final void onConfigMerged(TrackedJsonConfiguration merged, JSONObject changedConfiguration, JSONObject change) {
        config = merged;
        // The config is still kept, so a later load() can check readiness against it.
        if (!ready()) {
            return;
        }
        SdkConfig sdk = new SdkConfig(merged);
        AssetConfig assetConfig = sdk.getAssetConfig(true);
        for (ConfigManager.ConfigScope scope : ConfigManager.ConfigScope.values()) {
            String name = scope.toString();
            AssetEntry entry = assetConfig.getEntry(name);
            // Example: ttl 60 and a download started at 1000000 ms; a merge at 1061000 ms finds
            // 61000 > 60000 and fetches again, while one at 1059000 ms does not.
            if (entry != null && entry.getUrlConfig() != null && isDue(name, entry.getTtl())) {
                // The entry's own network context, when set, wins over the SDK's download config.
                NetworkContext connection = entry.getNetworkContext() != null ? entry.getNetworkContext() : sdk.getDownloadConfig();
                fetch(name, UrlBuilder.build(entry.getUrlConfig(), sdk.getUserConfig()), connection);
            }
        }
        // Iterates a copy because load() removes events from waiting during the loop.
        for (String event : new ArrayList<String>(waiting)) {
            load(event);
        }
    }

    /**
     * Downloads the event's offers, or keeps the event waiting until the config has the offers
     * address.
     */
    public final void load(String event) {
        JsonInterface offersApi = config == null ? null : config.getChild("urls", "{}").getChild("offers_api", null);
        if (offersApi == null || !ready()) {
            waiting.add(event);
            return;
        }
        waiting.remove(event);
        // The event name is appended as the query parameter "event" on the address built from
        // offers_api and the user settings.
        String url = Uri.parse(UrlBuilder.build(new UrlConfig(offersApi), new Settings(config))).buildUpon()
                .appendQueryParameter("event", event).build().toString();
        // Offers always use the SDK's download config, not an asset entry's network context.
        fetch(OFFERS + event, url, new SdkConfig(config).getDownloadConfig());
    }

    /**
     * Downloads the asset again: an event's offers now, a config scope at the next merge.
     */
    public final void refresh(String assetName) {
        // Without a load time, a scope is due at the next merge whatever its ttl.
        loadedAt.remove(assetName);
        if (assetName.startsWith(OFFERS)) {
            load(assetName.substring(OFFERS.length()));
        }
    }

    private boolean ready() {
        return config != null && !"".equals(new Settings(config).getAppKey());
    }

    private boolean isDue(String name, Integer ttl) {
        Long at = loadedAt.get(name);
        // Multiplying by 1000L keeps the product in long, so a large ttl does not overflow int.
        return at == null || (ttl != null && System.currentTimeMillis() - at > ttl * 1000L);
    }

    private void fetch(final String name, String url, NetworkContext connection) {
        // Recorded before the request starts, so a merge during the download finds the scope
        // already loaded and does not start a second one.
        loadedAt.put(name, System.currentTimeMillis());
        StreamDownloader download = new StreamDownloader(connection);
        download.setCallback(new StreamDownloader.StreamCallback() {
            @Override
            public boolean onResponse(String url, InputStream stream) {
                // A null stream means the download gave up; clearing the load time makes the scope
                // due again at the next merge.
                if (stream == null) {
                    log.warn("gave up on " + name);
                    PlatformInfo.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            loadedAt.remove(name);
                        }
                    });
                    return true;
                }
                try {
                    // The whole body is read inside the callback; only the bytes are posted on.
                    final byte[] data = IoUtils.read(stream);
                    PlatformInfo.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            assets.put(name, data);
                        }
                    });
                    return true;
                } catch (IOException e) {
                    log.exception(e);
                    // A read error leaves the load time in place, so a scope stays counted as
                    // loaded until its ttl runs out or a refresh.
                    return false;
                }
            }
        });
        download.fetch(name, url, connection.getTimeout());
    }
}
