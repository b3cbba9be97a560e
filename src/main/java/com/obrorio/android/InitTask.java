package com.obrorio.android;

/**
 * Opens the user's session and checks for rewards waiting from earlier. It throws while the
 * config has no addresses yet, and DispatchTask tries it again.
 */
final class InitTask implements Runnable {
    private final ObrorioCore core;

    InitTask(ObrorioCore core) {
        this.core = core;
    }

    @Override
    public final void run() {
        core.sessionDispatcher.init(core.getAppKey(), core.getSid(), false);
        core.rewards.refresh();
    }
}
