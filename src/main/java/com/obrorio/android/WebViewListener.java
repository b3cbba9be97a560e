package com.obrorio.android;

import com.obrorio.android.controller.ViewController;
import com.obrorio.android.events.EventCore;

/**
 * When an event's view closes: the event tells its listener, and the rewards are checked, as
 * the user may have completed offers there.
 */
final class WebViewListener implements ViewController.ActionListener {
    private final ObrorioCore core;

    WebViewListener(ObrorioCore core) {
        this.core = core;
    }

    @Override
    public final void onViewClosed(EventCore event) {
        if (event != null) {
            event.closed();
        }
        core.rewards.refresh();
    }
}
