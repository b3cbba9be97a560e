/*
 * Writes each scope in the saver's dirty set to the store, using the manager's current slot
 * content. It then records the flush time from which scheduleFlush measures its 30 second window.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.configuration.ConfigManager.ConfigSaver;
import com.obrorio.android.configuration.ConfigManager.ConfigScope;

import java.io.IOException;
import java.util.Date;

final class FlushTask implements Runnable {

    private ConfigSaver saver;

    FlushTask(ConfigSaver saver) {
        this.saver = saver;
    }

    @Override
    public final void run() {
        this.saver.getDispatcher().assertThread();

        this.saver.log.debug("flush!");

        for (Object dirtyScope1 : this.saver.dirtyScopes) {
            ConfigScope dirtyScope = (ConfigScope) dirtyScope1;
            try {
                this.saver.log.dump("scope", dirtyScope);
                // An IOException on one scope is logged and the loop goes on with the rest; the
                // set is not emptied, so those scopes are written again on later flushes.
                this.saver.store.saveScope(dirtyScope, this.saver.source.getScopeConfig(dirtyScope));
            } catch (IOException e) {
                this.saver.log.exception(e);
            }
        }
        this.saver.lastFlushTime = new Date().getTime();
    }
}
