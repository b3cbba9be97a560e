package com.obrorio.android;

/**
 * Answers isAvailable(): the event is available when it has offers.
 */
final class AvailabilityTask implements Runnable {
    private final ObrorioEvent event;
    private final ObrorioEvent.IsAvailableCallback callback;

    AvailabilityTask(ObrorioEvent event, ObrorioEvent.IsAvailableCallback callback) {
        this.event = event;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.isAvailableCallback(event.getOfferCount() > 0);
    }
}
