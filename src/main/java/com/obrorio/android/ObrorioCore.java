/*
 * Builds, holds and wires every SDK component, and is the one object the static Obrorio facade and
 * State call into. initApp builds the components once, in dependency order: stores and cache, URL
 * and request clients, ad router, repository, session dispatcher, config, loader, web views,
 * rewards, API client and offer manager. It then applies the current config, sets the app key and
 * SID, posts InitTask and sets up HyprMX. createEvent hands back a cached wrapper when the same
 * name and parameters were seen before; otherwise it builds an EventCore, posts its setup and
 * records a weak reference to it. Event callbacks pass through one synchronized relay whose
 * delegate can be swapped at any time. shutdown flushes config, closes the API client, stops the
 * platform runner and can clear and reopen storage and cache.
 */
package com.obrorio.android;

import android.app.Activity;
import android.util.Log;

import com.obrorio.android.configuration.DefaultJsonInterface;
import com.obrorio.android.events.EventCore;
import com.obrorio.android.events.EventCore.EventStatusListener;
import com.obrorio.android.logging.LogConfig;
import com.obrorio.android.logging.Logger;
import com.obrorio.android.user.Settings;
import com.obrorio.android.util.IoUtils;
import com.obrorio.android.util.PlatformInfo;
import com.obrorio.android.util.TaskDispatcher;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns every SDK component. They are all built in initApp, so most fields are null until then.
 */
public final class ObrorioCore {

    /**
     * Returned by the static version(), so it can be read without an instance having run initApp.
     */
    private static String version = "sdk.android.3.2016110";

    /**
     * Set in initApp before postTask runs; postTask builds its handler and dispatcher from it.
     */
    Activity activity;
    SessionDispatcher sessionDispatcher;
    com.obrorio.android.api.ApiClient apiClient;
    com.obrorio.android.configuration.ConfigManager config;
    /**
     * Built along with the core, before config exists; initApp registers it and also calls it once
     * by hand, so the config already loaded is applied without waiting for a merge.
     */
    private com.obrorio.android.configuration.ConfigManager.MergeListener mergeListener = new ConfigMergeListener(this);
    /**
     * Volatile because initAdColony assigns it and may reset it to null, and other threads read
     * it.
     */
    volatile com.obrorio.android.adcolony.AdColonySdk adColony;

    private com.obrorio.android.storage.CacheManager cache;
    com.obrorio.android.loader.OfferLoader offerLoader;
    com.obrorio.android.messaging.OfferManager offerManager;
    private com.obrorio.android.messaging.OfferManager.Builder offerSource;
    private com.obrorio.android.api.ApiClient.Connection connection;
    com.obrorio.android.tracking.ImpressionTracker impressionTracker;
    com.obrorio.android.storage.EventBus eventBus;
    private com.obrorio.android.storage.StorageManager storage;
    TaskDispatcher taskQueue;
    com.obrorio.android.routing.AdRouter adRouter;

    /**
     * Assigned by initHyprMx at the end of initApp, and set back to null there when the SDK is not
     * available.
     */
    volatile com.obrorio.android.hyprmx.HyprMxSdk hyprMx;
    com.obrorio.android.routing.HyprMxRouter hyprMxRouter;
    com.obrorio.android.network.UrlBuilder urlBuilder;
    com.obrorio.android.network.RequestClient urlApiClient;
    com.obrorio.android.assets.OfferRepository offerRepository;
    com.obrorio.android.webview.WebViewManager webViewManager;

    // configuration
    com.obrorio.android.configuration.SdkConfig sdkConfig = new com.obrorio.android.configuration.SdkConfig(new DefaultJsonInterface());
    com.obrorio.android.configuration.JsonTextTree jsonTree = null;

    /**
     * Null until initApp; hasRewards and setRewardsListener check for that before using it.
     */
    protected com.obrorio.android.rewards.RewardsManager rewards;
    volatile com.obrorio.android.rewards.RewardsManager.RewardsListener rewardsListener;

    static PlatformInfo runner() {
        return PlatformInfo.getInstance();
    }

    /**
     * One relay for the life of the core; every EventCore and the RewardsManager get this same
     * object, so a new delegate from setEventListener also reaches events created earlier.
     */
    private ListenerRelay eventListener = new ListenerRelay();



    /**
     * Holds WeakReferences to EventCore objects and is accessed under this core's lock; entries
     * whose event was collected are skipped by createEvent, not removed.
     */
    LinkedList cachedEvents = new LinkedList();
    HashMap eventsByName = new HashMap();

    /**
     * Set at the start of initApp and never cleared, shutdown included, so any later initApp on
     * this instance is ignored even if the first attempt failed.
     */
    private boolean initialized= false;


    /**
     * Stops all SDK activities
     */
    public final void  shutdown(boolean resetStorage) {
        // Index 2 of this trace is the frame that called the shutdown caller, e.g. the app code
        // calling Obrorio.reset().
        log.verbose("Obrorio shutdown by " + new Exception("trace").getStackTrace()[2]);
        // Each component is null-checked because shutdown can run before initApp built it.
        if (config != null) {
            config.flushNow();
        }
        if (apiClient != null) {
            apiClient.close();
        }
        if (runner() != null) {
            runner().shutdown();
        }
        if (resetStorage) {
            if (storage != null) {
                // Each store is cleared and then reopened, so the core can still be used after a
                // reset. initialized is not cleared, so initApp stays ignored on this instance.
                storage.clear();
                storage.reopen();
            }
            if (cache != null) {
                cache.clear();
                cache.reopen();
            }
        }
    }


    Logger log = Logger.getInstance().withTag(this);


    /**
     * Every method is synchronized on the relay, so a delegate swap cannot interleave with a
     * callback in progress.
     */
    static final class ListenerRelay implements EventStatusListener {
        private EventStatusListener delegate;

        public final synchronized void setDelegate(EventStatusListener listener) {
            delegate = listener;
        }

        @Override
        public final synchronized void openFlow(EventCore event, String viewName) {
            if (this.delegate != null) {
                this.delegate.openFlow(event, viewName);
            }
        }

        @Override
        public final synchronized boolean shouldOpen(EventCore event) {
            // With no delegate, events are allowed to open; the other callbacks do nothing.
            return delegate == null? true: delegate.shouldOpen(event);
        }

        @Override
        public final synchronized void onClosed(EventCore event) {
            if (this.delegate != null) {
                this.delegate.onClosed(event);
            }
        }

        @Override
        public final synchronized void onUnavailable(EventCore event) {
            if (this.delegate != null) {
                this.delegate.onUnavailable(event);
            }
        }
    }

    /**
     * Serializes info into a JSONObject and uses its string as the cache key; an entry that
     * JSONObject rejects is silently dropped from params and key alike. Example: null info and an
     * empty map both yield the key "{}" and so hit the same cached event, while {"level": 3}
     * yields {"level":3}.
     */
    public final ObrorioEvent createEvent(String eventName, Map info) {
        log.verbose("create event " + eventName);
        ObrorioEvent te;
        // info may be null; it is dumped only when present.
        if (info != null) {
            for (Map.Entry<String, Object> e: (Set<Map.Entry<String,Object>>)info.entrySet()) {
                log.dump("info["+e.getKey()+"]", e.getValue());
            }
        }
        JSONObject params = new JSONObject();
        String key;
        if (info != null) {
            for (Map.Entry<String, Object> e: (Set<Map.Entry<String,Object>>)info.entrySet()) {
                try {
                    params.put(e.getKey(), e.getValue());
                } catch (JSONException ex) {}
            }
            key = params.toString();
        } else {
            key = "{}";
        }

        // events are cached by full name and serialized parameters
        synchronized (this) {
            // A cached event matches when its full name equals the requested name and its
            // parameter key equals key.
            Iterator it = cachedEvents.iterator();
            while (it.hasNext()) {
                EventCore e = (EventCore)((WeakReference)it.next()).get();
                if (e != null) {
                    if (e.getFullName().equals(eventName) && e.getParamsKey().equals(key)) {
                        e.trace("retrieved event from cache");
                        log.verbose("retrieved " + eventName + " from cache");
                        te = (ObrorioEvent)e.getParent();
                        // If the event has no wrapper attached, a new one is built; the
                        // ObrorioEvent constructor links it back as the parent.
                        if (te == null) {
                            log.verbose("created new parent for " + e.getFullName());
                            te = new ObrorioEvent(e);
                        }
                        return te;
                    }
                }
            }
        }

        // Gets the shared relay, so the listener set at any time receives this event's callbacks.
        EventCore event = new EventCore(eventName, eventListener);
        // The new event is set up asynchronously; it joins cachedEvents here.
        PlatformInfo.getInstance().post(new EventCreateTask(this, event, params, eventName));
        te = new ObrorioEvent(event);
        // The wrapper is returned at once, before EventCreateTask has run on the platform runner.
        registerEvent(event);
        return te;
    }

    public final Set getAllEvents() {
        // Event names come from the SDK config, not from the events created so far.
        return sdkConfig.getEventNames();
    }

    /**
     * Get the app key.
     * @return App key associated with the application
     */
    public final String getAppKey() {
        // The app key is stored by populateSid during initApp.
        return sdkConfig.getUserConfig().getAppKey();
    }

    /**
     * Get the SID associated with the user.
     * @return SID associated with the user
     */
    public final synchronized String getSid() {
        // Synchronized on the core, like setSid and populateSid, so reads and writes of the SID do
        // not overlap.
        return sdkConfig.getUserConfig().getSid();
    }

    public final boolean hasRewards() {
        // False before initApp, because rewards is still null then.
        return rewards != null && rewards.hasRewards();
    }

    public final void initAdColony(Activity activity) {
        // Must run before initApp, because initApp reads adColony once when wiring adRouter.
        adColony = new com.obrorio.android.adcolony.AdColonySdk(activity);
        // When the SDK is not available, adColony is reset to null, and from then on onPause,
        // onResume and setAdColonyUserCustomId do nothing (the last with a warning).
        if (!adColony.isAvailable()) {
            log.warn("AdColony SDK not found or corrupted, skip Obrorio.initAdColony()");
            adColony = null;
            return;
        }
        adColony.setListener(new AdColonyListener(this));
        // The rest of AdColony setup runs on the platform runner; this method returns without
        // waiting.
        PlatformInfo.getInstance().post(new AdColonyInitTask(this));
    }

    public final void initApp(Activity activity, String appId) {
        // A null SID makes populateSid keep the stored SID or generate one.
        initApp(activity, appId, null);
    }

    public final void initApp(Activity activity, String appId, String sid) {
        // Any Throwable is logged and swallowed; since initialized is already true, a failed init
        // is not retried, and components after the failing step stay null.
        try {
            log.verbose("initApp appId=" + appId + " sid=" + sid);
            if (initialized) {
                log.warn("initApp() has been already called, ignore");
                return;
            }
            initialized = true;
            // Started before any task is posted here; shutdown stops it through
            // runner().shutdown().
            PlatformInfo.getInstance().start();

            this.activity = activity;
            offerSource = new com.obrorio.android.messaging.OfferManager.Builder();
            eventBus = new com.obrorio.android.storage.EventBus();
            storage = new com.obrorio.android.storage.StorageManager(activity);
            cache = new com.obrorio.android.storage.CacheManager(activity);
            // Each constructor here takes objects built on the lines above, so these statements
            // must keep their order.
            urlBuilder = new com.obrorio.android.network.UrlBuilder(eventBus, cache, cache.getStore());
            urlApiClient = new com.obrorio.android.network.RequestClient(activity, urlBuilder);
            adRouter = new com.obrorio.android.routing.AdRouter(activity, eventBus, urlApiClient);
            adRouter.setAdColony(adColony);
            adRouter.setHyprMx(hyprMx);
            eventBus.addListener(new EventBusListener(this));
            offerRepository = new com.obrorio.android.assets.OfferRepository(eventBus, storage);
            sessionDispatcher = new SessionDispatcher(urlApiClient);

            // The config URL is read from a string resource named obrorio_config_url in the app's
            // package; if it is missing, getIdentifier returns 0, getString throws, and the outer
            // catch ends init at this point.
            com.obrorio.android.configuration.ConfigManager.defaultUrl = activity.getString(activity.getResources()
                    .getIdentifier("obrorio_config_url", "string", activity.getPackageName()));
            config = new com.obrorio.android.configuration.ConfigManager(offerSource, offerRepository, storage);
            offerLoader = new com.obrorio.android.loader.OfferLoader(config, offerRepository);

            webViewManager = new com.obrorio.android.webview.WebViewManager(activity, offerRepository);
            hyprMxRouter = new com.obrorio.android.routing.HyprMxRouter(sessionDispatcher);
            // Rewards gets the same relay as events, so the one delegate also receives its event
            // callbacks.
            rewards = new com.obrorio.android.rewards.RewardsManager(offerSource, sessionDispatcher, eventBus, webViewManager, hyprMxRouter, eventListener, config);
            connection = new com.obrorio.android.api.ApiClient.Connection(activity);
            apiClient = new com.obrorio.android.api.ApiClient(connection, activity);
            offerManager = new com.obrorio.android.messaging.OfferManager();
            // The offer manager is attached to the same Builder that config and rewards were
            // given.
            offerManager.attach(offerSource);

            impressionTracker = new com.obrorio.android.tracking.ImpressionTracker();
            config.addMergeListener(mergeListener);
            // Called once here with the current config and null for the other two arguments.
            mergeListener.onConfigMerged(config.getConfig(), null, null);
            webViewManager.addListener(new WebViewListener(this));
            // Runs after all components exist and before InitTask is posted.
            populateSid(appId, sid);
            postTask(new InitTask(this));
            initHyprMx(activity);
        } catch (Throwable e) {
            log.error(e);
        }
    }

    /**
     * Only valid after initAdColony was called
     * @param userId
     */
    public final void setAdColonyUserCustomId(String userId) {
        if (adColony != null) {
            adColony.setUserCustomId(userId);
        } else {
            log.warn("AdColony SDK not found or corrupted, skip Obrorio.setAdColonyUserCustomId()");
        }
    }


    public final void setEventListener(EventStatusListener listener) {
        // Takes effect for events that already exist, since they all hold this relay.
        eventListener.setDelegate(listener);
    }

    public final void setRewardsListener(com.obrorio.android.rewards.RewardsManager.RewardsListener listener) {
        // Before initApp the listener is dropped with a warning, not kept for later.
        if (rewards != null) {
            rewardsListener = listener;
            rewards.setListener(listener);
        } else {
            log.warn("cannot set rewardsListener, call initApp() first");
        }
    }

    /**
     * Set the SID associated with the user.
     * @param sid New SID to be used
     */
    public final synchronized void setSid(String sid) {
        sdkConfig.getUserConfig().setSid(sid);
    }

    public final void setVerbosity(boolean on) {
        // Replaces the global logger config: VERBOSE when on, INFO when off; the message that
        // follows is logged under the new level.
        LogConfig cfg = new LogConfig(null);
        cfg.setLevel( on ? Log.VERBOSE : Log.INFO);
        Logger.configure(cfg);
        if (on) {
            log.verbose("verbosity - ON");
        } else {
            log.info("verbosity - OFF");
        }
    }

    public final void showRewards() {
        rewards.show();
    }

    public final void onPause() {
        // Does nothing unless initAdColony succeeded.
        if (adColony != null) {
            adColony.onPause();
        }
    }

    public final void onResume(Activity activity) {
        if (adColony != null) {
            adColony.onResume(activity);
        }
    }

    /**
     * Same pattern as initAdColony: build the wrapper, keep it only if the SDK is available,
     * attach the listener, then post init to the platform runner.
     */
    private void initHyprMx(Activity activity) {
        hyprMx = new com.obrorio.android.hyprmx.HyprMxSdk(activity);

        if (hyprMx.isAvailable()) {
            hyprMx.setListener(new HyprMxListener(this));
            PlatformInfo.getInstance().post(new HyprMxInitTask(ObrorioCore.this));
        } else {
            log.warn("HyprMX SDK not found or corrupted, skip Obrorio.initHyprMX()");
            hyprMx = null;
        }
    }

    /**
     * Always stores the app key. A non-null sid replaces the stored one; a null sid keeps the
     * stored value unless it is empty. Example: sid null and stored "" gives a new generated SID;
     * sid null and stored "abc" keeps "abc"; sid "xyz" stores "xyz".
     */
    private synchronized void populateSid(String appId, String sid) {
        Settings cfg = sdkConfig.getUserConfig();
        cfg.setAppKey(appId);
        if (sid == null) {
            if ("".equals(cfg.getSid()))  {
                String newSid = generateSid();
                cfg.setSid(newSid);
                log.verbose("Generated new sid: " + newSid);
            }
        } else {
            cfg.setSid(sid);
        }
        log.verbose("populating sid " + cfg.getSid());
    }

    public static String version() {
        return version;
    }

    /**
     * Appends the local time in yyyyMMddHHmmss form to 128 random bits in hexadecimal, then
     * returns IoUtils.hash of that string.
     */
    private static String generateSid() {
        SimpleDateFormat ts = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault());
        Date wt = new Date();
        String wts = ts.format(wt);
        SecureRandom rnd = new SecureRandom();
        String s = new BigInteger(128, rnd).toString(16) + wts;
        String sid = IoUtils.hash(s);
        return sid;
    }

    private synchronized void registerEvent(EventCore event) {
        // The runner is prepared before the event is added to the cache.
        runner().prepare();
        cachedEvents.add(new WeakReference(event));
    }

    private void postTask(Runnable t) {
        // Each call builds a new UiHandler and TaskDispatcher from activity, so it needs activity
        // to have been set by initApp.
        com.obrorio.android.util.UiHandler handler = new com.obrorio.android.util.UiHandler(activity);
        com.obrorio.android.util.TaskDispatcher td = new com.obrorio.android.util.TaskDispatcher(activity);
        td.execute(new DispatchTask(this, handler, td, t));
    }
}
