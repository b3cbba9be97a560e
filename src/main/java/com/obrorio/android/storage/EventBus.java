package com.obrorio.android.storage;

import java.util.ArrayList;

/**
 * The SDK's own notifications between its parts: a name and a value, handed at once, on the
 * poster's thread, to every listener in the order they were added.
 */
public final class EventBus {

    public interface Listener {
        void onEvent(String name, Object data);
    }

    private final ArrayList<Listener> listeners = new ArrayList<Listener>();

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void post(String name, Object data) {
        Listener[] current;
        synchronized (this) {
            current = listeners.toArray(new Listener[listeners.size()]);
        }
        for (Listener listener : current) {
            listener.onEvent(name, data);
        }
    }
}
