/*
 * Keeps one JSON object per config scope, merges them into a single view and persists them through
 * a ConfigSaver. Scope content arrives in four ways: repository assets through AssetListener and
 * updateScope, message bus events that write or refresh those assets, the initial RestoreTask or
 * DefaultsTask, and partial updates queued with queuePartialUpdate. Each change replaces a slot in
 * scopeConfigs and schedules a delayed flush. After merging, MergeListeners get the rebuilt
 * TrackedJsonConfiguration. Many methods assert they run on the PlatformInfo dispatcher thread,
 * and the helper tasks read and write this object's fields directly.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.assets.OfferRepository;
import com.obrorio.android.communication.Messenger;
import com.obrorio.android.logging.Logger;
import com.obrorio.android.messaging.MessageListener;
import com.obrorio.android.util.PlatformInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetched configuration manager
 */
public final class ConfigManager
        implements MessageListener {

    /**
	 * ConfigScopes
	 */
	public enum ConfigScope {
    	/**
    	 * The number is the slot in scopeConfigs returned by getIndex, from 4 here down to 0 for
    	 * USER_CONFIG; the string is what toString returns and is used for asset keys, message
    	 * names and the ttl key.
    	 */
    	DEFAULT_CONFIG("default_config", 4),

    	APP_CONFIG("app_config", 3),

    	OFFERS_API_CONFIG("offers_api_config", 2),

        /**
         * Generated inside sdk
         */
    	SDK_CONFIG("sdk_config", 1),

        /**
         *  User specific
         */
    	USER_CONFIG("user_config", 0);

    	private String configName;
    	private int priority;

    	private ConfigScope(String configName, int priority) {
    		this.configName = configName;
    		this.priority = priority;
    	}

    	/**
    	 * Returns the first declared scope.
    	 */
    	public static ConfigScope findActive() {
    		for (ConfigScope candidate : ConfigScope.values()) {
                if (candidate.equals(candidate)) {
                	return candidate;
                }
            }
            return null;
    	}

    	/**
    	 * valueOf expects the constant name, such as "APP_CONFIG", not the configName, and throws
    	 * IllegalArgumentException for any other string.
    	 */
    	private static ConfigScope fromName(String name) {
    		return Enum.valueOf(ConfigScope.class, name);
    	}

    	public final int getIndex() {
    		return priority;
    	}

    	/**
    	 * For example, APP_CONFIG gives "ttl_app_config", because toString returns the configName
    	 * rather than the constant name.
    	 */
    	public final String getTtlKey() {
    		return "ttl_" + this.toString();
    	}

    	@Override
    	public final String toString() {
    		return this.configName;
    	}
    }

    /**
     * isAvailable decides at construction whether saved scopes are restored or defaults are built;
     * RestoreTask turns a null from loadScope into an empty object.
     */
    public interface ConfigStore {
    	JSONObject loadScope(ConfigScope scope) throws IOException, JSONException;

    	void saveScope(ConfigScope scope, JSONObject scopeJson) throws IOException;

    	boolean isAvailable();
    }

    /**
     * This class used to save changes into ConfigStore
     */
    public static final class ConfigSaver {
    	/**
    	 * Gives the saver read access to the manager's live scopeConfigs, so a flush writes
    	 * whatever a slot holds when the flush runs, not when it was scheduled.
    	 */
    	static class ScopeSource {
    		final ConfigManager owner;

    		ScopeSource(ConfigManager creator) {
    			this.owner = creator;
    		}

    		public JSONObject getScopeConfig(ConfigScope scope) {
    			return this.owner.scopeConfigs[scope.getIndex()];
    		}
    	}

    	final ConfigStore store;

    	final ScopeSource source;

    	Logger log = Logger.getInstance().withTag(this);

    	/**
    	 * Scopes waiting to be written; because it is a set, scheduling the same scope twice
    	 * stores it once. FlushTask leaves it as it is, and only ForceFlushTask clears it.
    	 */
    	Set dirtyScopes = new HashSet();

    	/**
    	 * Epoch milliseconds of the last flush; it is null until the first scheduleFlush, which
    	 * sets it to the current time, so the first flush lands about 30 seconds later.
    	 */
    	Long lastFlushTime = null;

    	/**
    	 * One reusable instance, so the remove call in scheduleFlush can cancel the pending post
    	 * before posting again.
    	 */
    	Runnable flushTask = new FlushTask(this);

        /**
         * Must be built on the dispatcher thread, as assertThread checks.
         */
        public ConfigSaver(ConfigStore store, ScopeSource source){
            getDispatcher().assertThread();
            log.debug("saver");
            this.store = store;
            this.source = source;
    	}

    	public final ConfigStore getStore() {
    		return this.store;
    	}

    	public final void scheduleFlush(ConfigScope scope) {
            getDispatcher().assertThread();

            log.dump("scheduleFlush", scope);

    		this.dirtyScopes.add(scope);
    		if (this.lastFlushTime == null) {
    			this.lastFlushTime = new Date().getTime();
    		}

            // flush 30 seconds after the last flush
            long delta = this.lastFlushTime + 30000L - new Date().getTime();

            log.dump("delta", Long.valueOf(delta));

            // The delay counts from the last flush, not from now, so repeated calls do not push it
            // back: with lastFlushTime at t=0 and a call at t=12s, delta is 18000 ms, and a call
            // 40s after the last flush gives -10000. Removing first keeps a single pending
            // flushTask from this method.
            getDispatcher().remove(flushTask);
            getDispatcher().postDelayed(flushTask, delta);
    	}

    	/**
    	 * Posts rather than runs, so it returns before anything is saved.
    	 */
    	public final void forceFlush() {
            getDispatcher().post(new ForceFlushTask(this));
    	}

        protected static PlatformInfo getDispatcher(){
            return PlatformInfo.getInstance();
        }
    }

    /**
     * This interface is merger listener
     */
    public interface MergeListener {
    	void onConfigMerged(TrackedJsonConfiguration mergedConfiguration, JSONObject changedConfiguration, JSONObject change);
    }

    /**
     * Default config URL: the app's obrorio_config_url setting, read by ObrorioCore.initApp.
     */
    public static String defaultUrl;

    /**
     * Indexed by ConfigScope.getIndex, so the length is the highest index plus one, 5; slot 0
     * holds USER_CONFIG and slot 4 holds DEFAULT_CONFIG, and DefaultJsonInterface.merge receives
     * them in this order.
     */
    JSONObject[] scopeConfigs = new JSONObject[ConfigScope.DEFAULT_CONFIG.getIndex() + 1];

    Logger log;

    /**
     * Result of the last successful mergeScopes; PartialUpdateTask also passes it to applyPartial.
     */
    JSONObject mergedConfig;

    /**
     * rebuildConfigView replaces it rather than changing it, so references taken earlier keep
     * pointing at an older view.
     */
    TrackedJsonConfiguration config;

    final ConfigSaver saver;

    /**
     * Partials merged together until PartialUpdateTask takes it and clears it under this object's
     * lock.
     */
    JSONObject pendingPartial;

    /**
     * The restore or defaults task posted at construction; each one sets it to null when it runs,
     * which tells PartialUpdateTask that the initial state is loaded.
     */
    Runnable initTask;

    private Runnable restoreTask;

    Runnable defaultsTask;

    Runnable partialUpdateTask;

    /**
     * Raw list of MergeListener, cast on each notification.
     */
    ArrayList listeners;

    private OfferRepository assets;

    /**
     * Every slot starts as an empty object and mergeScopes runs at the end, so getConfig has a
     * view before the posted initTask loads the real state.
     */
    public ConfigManager(Messenger.MessageBus messageBus, OfferRepository assets, ConfigStore configStore){
        this.pendingPartial = null;

        this.initTask = null;

        this.restoreTask = new RestoreTask(this);
        this.defaultsTask = new DefaultsTask(this);
        this.partialUpdateTask = new PartialUpdateTask(this);

        this.listeners = new ArrayList();

        for(int i = 0; i < this.scopeConfigs.length; i++) {
    		this.scopeConfigs[i] = new JSONObject();
    	}
        
        this.log = Logger.getInstance().withTag(this);

        this.mergedConfig = new JSONObject();

        this.config = new TrackedJsonConfiguration();

        getDispatcher().assertThread();
    	log.debug("new Configuration");

        this.assets = assets;

        this.saver = new ConfigSaver(configStore, new ConfigSaver.ScopeSource(this));

    	if (configStore.isAvailable()) {
    		this.initTask = this.restoreTask;
    	} else {
    		this.initTask = this.defaultsTask;
        }

        getDispatcher().post(this.initTask);

        ConfigScope[] assetConfigs = ConfigScope.values();

        // Adds four listeners, one for each scope other than SDK_CONFIG, each keyed by the scope
        // name.
        for (ConfigScope assetConfig : assetConfigs) {
            if (assetConfig != ConfigScope.SDK_CONFIG) {
                assets.addListener(assetConfig.toString(), new AssetListener(this, assets, assetConfig));
            }
        }

        //Register config messages into message bus
        messageBus.register("update_default_config", this);
        messageBus.register("update_app_config", this);
        messageBus.register("update_user_config", this);
        // The update_* names ask the repository to refresh an asset, while the plain scope names
        // carry content to store in it; see onMessage.
        messageBus.register(ConfigScope.DEFAULT_CONFIG.toString(), this);
        messageBus.register(ConfigScope.APP_CONFIG.toString(), this);
        messageBus.register(ConfigScope.USER_CONFIG.toString(), this);

        this.mergeScopes();
    }

    protected static PlatformInfo getDispatcher() {
        return PlatformInfo.getInstance();
    }

    /**
     * Prune SDK Config: drops SDK entries at paths changed by the given scope
     * unless another scope still defines them.
     */
    private void pruneSdkConfig(ConfigScope scope, JSONObject prevConfig, JSONObject newConfig) throws JSONException {
        JSONObject cfgSDK = this.scopeConfigs[ConfigScope.SDK_CONFIG.getIndex()];

        if (cfgSDK != null) {
            // Only paths that differ between the current and new content are candidates. Example:
            // app_config drops key "a", SDK holds an object at "a", and neither default, offers
            // nor user config has one there, so "a" is removed from the SDK copy.
            ArrayList differences = DefaultJsonInterface.diff(prevConfig, newConfig);
            boolean updated = false;
            if (differences.size() > 0) {
                // Working on a copy leaves the live slot untouched until storeScope swaps it in,
                // which happens only if something was removed.
                cfgSDK = (JSONObject) DefaultJsonInterface.deepCopy(cfgSDK);
                for (String[] path : (ArrayList<String[]>)differences) {
                    Object tmpJson = DefaultJsonInterface.getPath(cfgSDK, path);
                    if (tmpJson != null && tmpJson instanceof JSONObject) {
                        boolean isExist = false;
                        for (ConfigScope oldScope : ConfigScope.values()) {
                            if (oldScope == ConfigScope.SDK_CONFIG || oldScope == scope) { continue; }
                            JSONObject cfg = this.scopeConfigs[oldScope.getIndex()];
                            if (cfg != null) {
                                tmpJson = DefaultJsonInterface.getPath(cfg, path);
                                if (tmpJson != null && tmpJson instanceof JSONObject) {
                                    isExist = true;
                                }
                            }
                        }
                        // For the log, path pieces are joined with a leading dot, so ["a","b"]
                        // becomes ".a.b".
                        if (!isExist) {
                            DefaultJsonInterface.removePath(cfgSDK, path);
                            updated = true;
                            String pathPoint = "";
                            for (String pathSection : path) {
                                pathPoint += "." + pathSection;
                            }
                            this.log.dump("gc", pathPoint);
                        }
                    }
                }
            }
            
            if (updated) {
                this.storeScope(ConfigScope.SDK_CONFIG, cfgSDK);
            }
        }
    }

    /**
     * Each call wraps the current mergedConfig in a new TrackedJsonConfiguration and attaches a
     * fresh ChangeListener bound to this manager.
     */
    final void rebuildConfigView() {
    	this.config = new TrackedJsonConfiguration(this.mergedConfig);
    	TrackedJsonConfiguration.ChangeListener changeListener = new TrackedJsonConfiguration.ChangeListener(this);
    	this.config.addListener(changeListener);
    }

    /**
     * Names matching a scope store the message body in the repository, the update_* names call
     * assets.refresh for the matching scope, and any other name does nothing here. Content is
     * applied later through AssetListener if the repository reports a change.
     */
    @Override
	public final void onMessage(String messageName, JSONObject message) {
        getDispatcher().assertThread();

        log.debug("gotMessage(" + messageName + "): updating");
        boolean hasState = messageName.equals(ConfigScope.DEFAULT_CONFIG.toString())
                || messageName.equals(ConfigScope.APP_CONFIG.toString())
                || messageName.equals(ConfigScope.USER_CONFIG.toString());
        boolean isFetchedConfig = !hasState && (messageName.equals("update_default_config")
                || messageName.equals("update_app_config")
                || messageName.equals("update_user_config"));

        if (hasState) {
            StateConfiguration stateConfig = new StateConfiguration(messageName, message);
            this.assets.put(
                stateConfig.getState().toString(),
                message.toString().getBytes()
            );
        } else if (isFetchedConfig) {
            DefaultConfiguration cfg = new DefaultConfiguration(messageName, message);

            ConfigScope scope = null;
            if (cfg.getMessageName().equals("update_default_config")) {
                scope = ConfigScope.DEFAULT_CONFIG;
            } else if (cfg.getMessageName().equals("update_app_config")) {
                scope = ConfigScope.APP_CONFIG;
            } else if (cfg.getMessageName().equals("update_user_config")) {
                scope = ConfigScope.USER_CONFIG;
            }

            this.assets.refresh(scope.toString());
        }
    }

    /**
     * Stream batches reach the config one message at a time, through the bus's onMessage.
     */
    @Override
    public final void onMessages(JSONObject[] messages, long lastId) {
    }

    @Override
    public final void onFinished() {
    }

    /**
     * Has no thread assertion. Successive partials build up in pendingPartial, and removing before
     * enqueue leaves a single pending PartialUpdateTask. If the merge throws, the previous pending
     * value is kept and the task is still queued.
     */
    public final void queuePartialUpdate(JSONObject partial) {
        try {
            this.pendingPartial = (JSONObject)DefaultJsonInterface.merge(new JSONObject[]{
                    partial,
                    this.pendingPartial
            });
        } catch(JSONException e) {
            log.exception(e);
        }
        
        getDispatcher().remove(this.partialUpdateTask);
        getDispatcher().enqueue(this.partialUpdateTask);
    }

    /**
     * If the merge fails, the previous mergedConfig and config stay and listeners are not called.
     * On success, listeners get null for both change arguments, unlike PartialUpdateTask, which
     * passes the change and the partial.
     */
    protected final void mergeScopes(){
        getDispatcher().assertThread();

        log.verbose("regenerate merged config");
    	try
    	{
    		this.mergedConfig = (JSONObject)DefaultJsonInterface.merge(this.scopeConfigs);
    		// A null merge result becomes an empty object, so the view is never built on null.
    		this.mergedConfig = this.mergedConfig == null ? new JSONObject() : this.mergedConfig;
    		
    		this.rebuildConfigView();
    	} catch (JSONException e) {
    		log.error("Unable to merge scopes");
    		log.exception(e);
    		return;
    	}

        for (Object listener1 : listeners) {
            MergeListener listener = (MergeListener) listener1;
            listener.onConfigMerged(this.config, null, null);
        }

    }

    /**
     * Replaces the slot and schedules a flush but does not merge; updateScope and DefaultsTask
     * merge afterwards. A top-level "ttl" is copied to the scope's ttl key: {"ttl":60} stored as
     * app_config gains "ttl_app_config":60, and the passed object is changed.
     */
    protected final void storeScope(ConfigScope scope, JSONObject newJson) {
        getDispatcher().assertThread();

        log.debug("set scope " + scope.toString());
        log.dump("newJson", newJson);

        if (newJson.has("ttl")) {
            try {
                newJson.put(scope.getTtlKey(), newJson.get("ttl"));
            } catch (JSONException e) {
                log.exception(e);
            }
        }

        this.scopeConfigs[scope.getIndex()] = newJson;
        this.saver.scheduleFlush(scope);
    }

    /**
     * Pruning must run before storeScope, because it compares the slot's current content with
     * newJson; after storing, the two would be the same. A null slot, as a failed restore leaves
     * it, skips pruning.
     */
    public final void updateScope(ConfigScope scope, JSONObject newJson) throws JSONException {
        JSONObject currConfig = this.scopeConfigs[scope.getIndex()];
        if (currConfig != null) {
            this.pruneSdkConfig(scope, currConfig, newJson);
        }
        
        this.storeScope(scope, newJson);
        this.mergeScopes();
    }

    public final void addMergeListener(MergeListener listener) {
        getDispatcher().assertThread();

        this.listeners.add(listener);
    }
    
    /**
     * True only when the app slot exists and has at least one key.
     */
    public final boolean hasAppConfig() {
    	return this.scopeConfigs[ConfigScope.APP_CONFIG.getIndex()] != null && 
    			this.scopeConfigs[ConfigScope.APP_CONFIG.getIndex()].length() > 0;
    }

    /**
     * Returns the view current at the time of the call; a later rebuildConfigView replaces it.
     */
    public final TrackedJsonConfiguration getConfig(){
        getDispatcher().assertThread();
        return this.config;
    }

    /**
     * Runs asynchronously; see ForceFlushTask for which scopes get written.
     */
    public final void flushNow() {
        saver.forceFlush();
    }
}
