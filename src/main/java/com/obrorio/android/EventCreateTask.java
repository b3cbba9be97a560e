/*
 * Attaches a new event to its JSON parameters and the core's web view manager and impression
 * tracker, then asks the offer loader for that event's offers. Attaching happens first, so even an
 * event made before initApp has its views.
 */
package com.obrorio.android;

import com.obrorio.android.events.EventCore;

import org.json.JSONObject;

/**
 * Sets a new event up with its parameters and the core's views, then has its offers loaded.
 */
final class EventCreateTask implements Runnable {
    private final ObrorioCore core;
    private final EventCore event;
    private final JSONObject params;
    private final String eventName;

    EventCreateTask(ObrorioCore core, EventCore event, JSONObject params, String eventName) {
        this.core = core;
        this.event = event;
        this.params = params;
        this.eventName = eventName;
    }

    @Override
    public final void run() {
        event.attach(params.toString(), core.webViewManager, core.impressionTracker);
        if (core.offerLoader == null) {
            // Without a loader there is nothing to fetch, so the event records why and stays
            // without offers.
            event.trace("created before initApp(), so it gets no offers");
            return;
        }
        core.offerLoader.load(eventName);
    }
}
