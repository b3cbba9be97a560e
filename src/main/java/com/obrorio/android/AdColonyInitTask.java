package com.obrorio.android;

/**
 * Hands the ready AdColony SDK to the ad router.
 */
final class AdColonyInitTask implements Runnable {
    private final ObrorioCore core;

    AdColonyInitTask(ObrorioCore core) {
        this.core = core;
    }

    @Override
    public final void run() {
        core.adRouter.setAdColony(core.adColony);
    }
}
