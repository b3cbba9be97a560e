/*
 * Holds one asset's address, freshness time and download settings as plain fields beside the
 * wrapped JSON; AssetConfig keeps each entry it hands out, so values set through the setters last
 * between lookups.
 */
package com.obrorio.android.asset;

import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;
import com.obrorio.android.configuration.UrlConfig;
import com.obrorio.android.network.NetworkContext;

import org.json.JSONObject;

/**
 * One downloadable asset: where it is, how long a copy stays fresh (seconds) and how to
 * download it.
 */
public final class AssetEntry extends BaseConfiguration {
    private UrlConfig urlConfig;
    /**
     * Seconds; when null, OfferLoader never counts a loaded copy as stale, so it is fetched again
     * only after a refresh or a failed download.
     */
    private Integer ttl;
    /**
     * When null, OfferLoader downloads the asset with the SDK's download config instead.
     */
    private NetworkContext networkContext;

    public AssetEntry(JsonInterface data) {
        super(data);
    }

    public final UrlConfig getUrlConfig() {
        return urlConfig;
    }

    public final void setUrlConfig(UrlConfig urlConfig) {
        this.urlConfig = urlConfig;
    }

    public final Integer getTtl() {
        return ttl;
    }

    public final void setTtl(Integer ttl) {
        this.ttl = ttl;
    }

    public final NetworkContext getNetworkContext() {
        return networkContext;
    }

    public final void setNetworkContext(NetworkContext networkContext) {
        this.networkContext = networkContext;
    }

    @Override
    public final JSONObject toJson() {
        // Returns the wrapped JSON only; the url config, ttl and network context set here are not
        // written into it.
        return data.toJson();
    }
}
