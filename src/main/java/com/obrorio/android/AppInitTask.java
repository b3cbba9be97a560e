/*
 * Captures an app key, a SID and a flag for recreating payloads, and when run passes all three to
 * init on the target of the given SessionDispatcher.Actions.
 */
package com.obrorio.android;

final class AppInitTask implements Runnable {
    private SessionDispatcher.Actions actions;
    private String appKey;
    private String sid;
    private boolean recreatePayloads;

    AppInitTask(SessionDispatcher.Actions actions, String appKey, String sid, boolean recreatePayloads) {
        this.actions = actions;
        this.appKey = appKey;
        this.sid = sid;
        this.recreatePayloads = recreatePayloads;
    }

    @Override
    public final void run() {
        actions.target.init(appKey, sid, recreatePayloads);
    }

}
