package com.obrorio.android.network;

import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;

import org.json.JSONObject;

/**
 * How a download goes: its timeout in seconds, how often it is retried (-1 without end), the
 * first wait between tries in seconds, the factor each wait grows by and the longest wait.
 */
public final class NetworkContext extends BaseConfiguration {

    public NetworkContext(JsonInterface data) {
        super(data);
    }

    public final NetworkContext copy() {
        return new NetworkContext(data.cloneFrom(null));
    }

    public final void setFactor(Double factor) {
        data.putDouble("factor", factor);
    }

    public final double getFactor() {
        return data.getDouble("factor", 2.0);
    }

    public final void setDelay(double delay) {
        data.putDouble("delay", delay);
    }

    public final double getDelay() {
        return data.getDouble("delay", 1.0);
    }

    public final void setRetries(int retries) {
        data.putInteger("retries", retries);
    }

    public final int getRetries() {
        return data.getInteger("retries", 3);
    }

    public final void setTimeout(int timeout) {
        data.putInteger("timeout", timeout);
    }

    public final int getTimeout() {
        return data.getInteger("timeout", 30);
    }

    public final void setLimit(int limit) {
        data.putInteger("limit", limit);
    }

    public final int getLimit() {
        return data.getInteger("limit", 60);
    }

    @Override
    public final JSONObject toJson() {
        return data.toJson();
    }
}
