/*
 * Runnable that, when run, reports its stored SID to onSidChanged on the given Actions' target.
 */
package com.obrorio.android;

final class SidTask implements Runnable {
    private SessionDispatcher.Actions actions;
    private String sid;

    SidTask(SessionDispatcher.Actions actions, String sid) {
        this.actions = actions;
        this.sid = sid;
    }
    @Override
    public final void run() {
        actions.target.onSidChanged(sid);
    }
}
