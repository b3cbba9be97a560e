/*
 * Runnable that, when run, passes its stored SID to setSid on the given Actions' target.
 */
package com.obrorio.android;

final class SidSetTask implements Runnable {

    private SessionDispatcher.Actions actions;
    private String sid;

    SidSetTask(SessionDispatcher.Actions actions, String sid) {
        this.actions = actions;
        this.sid = sid;
    }

    @Override
    public final void run() {
        actions.target.setSid(sid);
    }
};
