package com.obrorio.android;

import com.obrorio.android.util.PlatformInfo;

import java.util.Map;

/**
 * Base for facades that share a ObrorioCore. The reference is fixed at construction.
 */
class CoreHolder {
    protected final ObrorioCore core;

    protected CoreHolder(ObrorioCore core) {
        this.core = core;
    }

    private static PlatformInfo runner() {
        return PlatformInfo.getInstance();
    }

    /**
     * Calls the core directly, skipping the argument checks in Obrorio.createEvent.
     */
    protected final ObrorioEvent createEvent(String eventName, Map info) {
        return core.createEvent(eventName, info);
    }

}
