/*
 * Forwards each internal status call to the public listener, passing the ObrorioEvent that the
 * core event returns from getParent and returning the listener's answer for shouldOpen.
 */
package com.obrorio.android;

import com.obrorio.android.events.EventCore;

/**
 * Adapts the public EventListener to the internal interface, handing it each core event's
 * public wrapper.
 */
final class EventListenerAdapter implements EventCore.EventStatusListener {
    private Obrorio.EventListener listener;

    EventListenerAdapter(Obrorio.EventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void openFlow(EventCore event, String viewName) {
        // getParent must return an ObrorioEvent, or this cast throws ClassCastException.
        listener.openFlow((ObrorioEvent) event.getParent(), viewName);
    }

    @Override
    public final boolean shouldOpen(EventCore event) {
        return listener.shouldOpen((ObrorioEvent) event.getParent());
    }

    @Override
    public final void onClosed(EventCore event) {
        listener.onClosed((ObrorioEvent) event.getParent());
    }

    @Override
    public final void onUnavailable(EventCore event) {
        listener.onUnavailable((ObrorioEvent) event.getParent());
    }
}
