package com.obrorio.android.asset;

import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The assets section: one entry per asset name. Entries are kept here once read or put, so what
 * is set on an entry stays with it.
 */
public final class AssetConfig extends BaseConfiguration {
    private final HashMap<String, AssetEntry> entries = new HashMap<String, AssetEntry>();

    public AssetConfig(JsonInterface data) {
        super(data);
    }

    public final AssetEntry getEntry(String name) {
        AssetEntry entry = entries.get(name);
        if (entry == null) {
            JsonInterface entryData = data.getChild(name, null);
            if (entryData != null) {
                entry = new AssetEntry(entryData);
                entries.put(name, entry);
            }
        }
        return entry;
    }

    public final void putEntry(String name, AssetEntry entry) {
        entries.put(name, entry);
    }

    @Override
    public final JSONObject toJson() {
        return data.toJson();
    }
}
