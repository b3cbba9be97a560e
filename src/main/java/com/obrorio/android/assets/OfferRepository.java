package com.obrorio.android.assets;

import com.obrorio.android.storage.EventBus;
import com.obrorio.android.storage.StorageManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The downloaded assets by name (config scopes, an event's offers as "offers/" + event name),
 * kept in storage. Each put tells the listeners of that name, then the bus ("asset_updated").
 */
public final class OfferRepository {

    public interface UpdateListener {
        void onAssetUpdated(String assetName);
    }

    private final EventBus bus;
    private final StorageManager storage;
    private final HashMap<String, ArrayList<UpdateListener>> listeners = new HashMap<String, ArrayList<UpdateListener>>();

    public OfferRepository(EventBus bus, StorageManager storage) {
        this.bus = bus;
        this.storage = storage;
    }

    public final synchronized void addListener(String assetName, UpdateListener listener) {
        ArrayList<UpdateListener> named = listeners.get(assetName);
        if (named == null) {
            named = new ArrayList<UpdateListener>();
            listeners.put(assetName, named);
        }
        named.add(listener);
    }

    public final byte[] get(String assetName) {
        return storage.getAsset(assetName);
    }

    public final void put(String assetName, byte[] data) {
        storage.putAsset(assetName, data);
        ArrayList<UpdateListener> named;
        synchronized (this) {
            named = new ArrayList<UpdateListener>();
            if (listeners.containsKey(assetName)) {
                named.addAll(listeners.get(assetName));
            }
        }
        for (UpdateListener listener : named) {
            listener.onAssetUpdated(assetName);
        }
        bus.post("asset_updated", assetName);
    }

    /**
     * Asks for the asset to be downloaded again ("asset_refresh" on the bus).
     */
    public final void refresh(String assetName) {
        bus.post("asset_refresh", assetName);
    }
}
