/*
 * Flushes at once on the dispatcher, but first replaces the dirty set with SDK_CONFIG alone, so
 * only the SDK slot is written and other pending scopes leave the set.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.configuration.ConfigManager.ConfigSaver;
import com.obrorio.android.configuration.ConfigManager.ConfigScope;

final class ForceFlushTask implements Runnable {

    private ConfigSaver saver;

    ForceFlushTask(ConfigSaver saver) {
        this.saver = saver;
    }

    @Override
    public final void run() {
        this.saver.getDispatcher().assertThread();
        this.saver.log.debug("forceFlush");
        this.saver.dirtyScopes.clear();
        this.saver.dirtyScopes.add(ConfigScope.SDK_CONFIG);
        this.saver.flushTask.run();
    }
}
