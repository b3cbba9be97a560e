package com.obrorio.android;

/**
 * Hears an event's status, on the main thread.
 */
public interface ObrorioEventStatusChangeListener {
    void statusChanged(ObrorioEvent event, TPEventStatus status);
}
