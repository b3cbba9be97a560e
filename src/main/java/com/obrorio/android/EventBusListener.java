/*
 * Reacts to bus events. An "asset_refresh" name passes its asset name to the offer loader. An
 * "asset_updated" name for an offers asset reads the stored bytes, parses them as JSON and updates
 * every live cached event whose full name matches. Other names are ignored.
 */
package com.obrorio.android;

import com.obrorio.android.events.EventCore;
import com.obrorio.android.storage.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The core's side of the bus: newly stored offers ("asset_updated" of "offers/" + event name)
 * go to the events of that name, and asked-for downloads ("asset_refresh") to the loader.
 */
final class EventBusListener implements EventBus.Listener {
    private static final String OFFERS = "offers/";

    private final ObrorioCore core;

    EventBusListener(ObrorioCore core) {
        this.core = core;
    }

    @Override
    public final void onEvent(String name, Object data) {
        if ("asset_refresh".equals(name)) {
            core.offerLoader.refresh((String) data);
        } else if ("asset_updated".equals(name) && ((String) data).startsWith(OFFERS)) {
            String asset = (String) data;
            JSONObject answer;
            try {
                // JSON that cannot be parsed is logged and dropped, and no event is updated.
                answer = new JSONObject(new String(core.offerRepository.get(asset), "UTF-8"));
            } catch (JSONException e) {
                core.log.exception(e);
                return;
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this exception cannot
                // happen in practice and is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            // For example, "offers/main" gives the event name "main".
            String eventName = asset.substring(OFFERS.length());
            ArrayList<EventCore> named = new ArrayList<EventCore>();
            synchronized (core) {
                for (Object ref : core.cachedEvents) {
                    // The cache holds weak references, so events that have been collected come
                    // back as null and are skipped.
                    EventCore event = (EventCore) ((WeakReference) ref).get();
                    if (event != null && event.getFullName().equals(eventName)) {
                        named.add(event);
                    }
                }
            }
            // Events are updated after the core's lock is released, so update does not run while
            // holding it.
            for (EventCore event : named) {
                event.update(answer);
            }
        }
    }
}
