/*
 * Applies queued partial changes to the SDK scope. It takes pendingPartial under the manager's
 * lock, passes it to DefaultJsonInterface.applyPartial, schedules an SDK flush and notifies
 * MergeListeners with the change and the partial. If the initial state has not loaded yet, it
 * loads that first.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.configuration.ConfigManager.ConfigScope;

import org.json.JSONException;
import org.json.JSONObject;

final class PartialUpdateTask implements Runnable {

    private ConfigManager owner;

    PartialUpdateTask(ConfigManager owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.getDispatcher().assertThread();

        // While the restore or defaults task is still pending, it is taken off the queue and run
        // now, and this task queues itself again so the partial lands on loaded state rather than
        // the constructor's empty slots.
        if (owner.initTask != null) {
            this.owner.getDispatcher().remove(this.owner.initTask);
            this.owner.initTask.run();
            this.owner.initTask = null;
            this.owner.getDispatcher().remove(this.owner.partialUpdateTask);
            this.owner.getDispatcher().enqueue(this.owner.partialUpdateTask);
        } else {
            owner.log.verbose("partial update");

            JSONObject copy = null;
            JSONObject theChange = null;

            // Taking and clearing under the lock means a partial queued after this point waits for
            // the next run.
            synchronized (owner) {
                copy = owner.pendingPartial;
                owner.pendingPartial = null;
            }

            if (copy != null) {
                owner.log.dump("syncPartialChanges", copy);

                try {
                    // A failed restore can leave the SDK slot null; an empty object gives
                    // applyPartial something to write into.
                    if (owner.scopeConfigs[ConfigScope.SDK_CONFIG.getIndex()] == null) {
                        owner.scopeConfigs[ConfigScope.SDK_CONFIG.getIndex()] = new JSONObject();
                    }
                    theChange = DefaultJsonInterface.applyPartial(owner.mergedConfig, owner.scopeConfigs, ConfigScope.SDK_CONFIG.getIndex(), copy,owner.log);
                    owner.saver.scheduleFlush(ConfigScope.SDK_CONFIG);
                } catch (JSONException e) {
                    owner.log.exception(e);
                    return;
                }
                owner.log.dump("theChange", theChange);

            } else {
                owner.log.verbose("nothing to do");
            }

            // mergeScopes is not called here; the view is rebuilt from owner.mergedConfig as it
            // stands after applyPartial.
            if (theChange != null) {
                owner.rebuildConfigView();

                for (Object listener1 : owner.listeners) {
                    ConfigManager.MergeListener listener = (ConfigManager.MergeListener) listener1;
                    listener.onConfigMerged(owner.config, theChange, copy);
                }
            }
        }
    }
}
