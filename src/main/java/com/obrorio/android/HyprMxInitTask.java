package com.obrorio.android;

/**
 * Hands the ready HyprMX SDK to the ad router.
 */
final class HyprMxInitTask implements Runnable {
    private final ObrorioCore core;

    HyprMxInitTask(ObrorioCore core) {
        this.core = core;
    }

    @Override
    public final void run() {
        core.adRouter.setHyprMx(core.hyprMx);
    }
}
