/*
 * Loads each scope from the store in declared order, turns a null result into an empty object and
 * then merges. At the first load failure it stops and falls back to DefaultsTask.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.configuration.ConfigManager.ConfigScope;

import org.json.JSONObject;

final class RestoreTask implements Runnable {

    private ConfigManager owner;

    RestoreTask(ConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.initTask = null;
        owner.getDispatcher().assertThread();
        owner.log.debug("restore state");

        boolean isRestoreError = false;

        for (ConfigScope scope : ConfigScope.values()) {
            int scopeIndex = scope.getIndex();            
            // On failure the failing slot stays null and later scopes are not loaded. For example,
            // if app_config fails, default_config has been restored, and DefaultsTask then
            // overwrites it.
            owner.scopeConfigs[scopeIndex] = null;
            try {
                JSONObject state = owner.saver.getStore().loadScope(scope);
                owner.scopeConfigs[scopeIndex] = state;
            } catch(Exception e) {
                isRestoreError = true;
                owner.log.exception(e);
            }
            
        	if (isRestoreError) {
        		break;
        	}
        	
        	if (owner.scopeConfigs[scopeIndex] == null) {
                owner.scopeConfigs[scopeIndex] = new JSONObject();
            }
        }
        
        if (isRestoreError) {
        	owner.defaultsTask.run();
        } else {
        	owner.mergeScopes();
        }
    }
}
