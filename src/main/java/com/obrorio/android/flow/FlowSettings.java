package com.obrorio.android.flow;

/**
 * The flow settings of one touchpoint, named by its tpid.
 */
public final class FlowSettings {
    private final String tpid;

    public FlowSettings(String tpid) {
        this.tpid = tpid;
    }
}
