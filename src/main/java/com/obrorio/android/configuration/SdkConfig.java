/*
 * Wraps the SDK configuration JSON held in `data` and hands out typed views of its sections, such
 * as "events", "download", "assets" and "combus_config". Each view is built the first time it is
 * asked for and then kept in a field, so later calls return that same object. The static has*
 * helpers compare two raw JSONObject snapshots; most of them only check whether a section key is
 * present in either one. Event configs are cached by name, and the video, AdColony and HyprMX
 * collectors all walk every event's locations and flow configs through getEvents.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.adcolony.AdColonyConfig;
import com.obrorio.android.adrouter.FlowConfig;
import com.obrorio.android.asset.AssetConfig;
import com.obrorio.android.asset.AssetEntry;
import com.obrorio.android.combus.CombusConfig;
import com.obrorio.android.event.EventConfig;
import com.obrorio.android.flow.FlowSettings;
import com.obrorio.android.hyprmx.HyprMXConfig;
import com.obrorio.android.localization.LocalizationConfig;
import com.obrorio.android.logging.LogConfig;
import com.obrorio.android.logging.Logger;
import com.obrorio.android.network.NetworkContext;
import com.obrorio.android.rewards.RewardsEventConfig;
import com.obrorio.android.routing.AdRouter;
import com.obrorio.android.user.CustomParams;
import com.obrorio.android.user.ProfileData;
import com.obrorio.android.video.VideoConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkConfig extends BaseConfiguration {

    private static final JSONObject defaults = new JSONObject();
    static {
        try {
            defaults.put("events", new JSONObject());

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps each event name to the EventConfig that getEvent built for it; entries are never
     * removed, so a name resolves to one instance for the life of this object.
     */
    private HashMap eventCache = new HashMap();
    private NetworkContext downloadConfig;
    private CombusConfig combusConfig;
    private com.obrorio.android.user.Settings userConfig;
    private CustomParams customParamsConfig;
    private LocalizationConfig localizationConfig;
    private AssetConfig assetConfig;
    private ProfileData settingsConfig;
    private FlowSettings flowConfig;
    private Logger logger;
    private LogConfig sessionConfig;

    /**
     * The logger is tagged with this instance and used by hasEvent and the config collectors.
     */
    public SdkConfig(JsonInterface config) {
        super(config);
        logger = Logger.getInstance().withTag(this);
    }

    /**
     * Built from the whole data object rather than from one child section.
     */
    private LogConfig getSessionConfig() {
        if (this.sessionConfig == null) {
            this.sessionConfig = new LogConfig(data);
        }
        return this.sessionConfig;
    }

    private static boolean hasSessionChanged(JSONObject oldConfig, JSONObject newConfig) {
        return LogConfig.hasChanged(oldConfig, newConfig);
    }

    public static boolean hasUserChanged(JSONObject initialConfigCopy, JSONObject latestConfigCopy) {
        return com.obrorio.android.user.Settings.hasChanged(initialConfigCopy, latestConfigCopy);
    }

    /**
     * Checks only for the key, not its contents: two snapshots with identical "custom_params"
     * values still return true.
     */
    public static boolean hasCustomParams(JSONObject initialConfigCopy, JSONObject latestConfigCopy) {
        return (initialConfigCopy.has("custom_params") || latestConfigCopy.has("custom_params"));
    }

    public static boolean hasSettingsChanged(JSONObject initialConfigCopy, JSONObject latestConfigCopy) {
        return ProfileData.hasChanged(initialConfigCopy, latestConfigCopy);
    }

    public static boolean hasCombusConfig(JSONObject initialConfigCopy, JSONObject latestConfigCopy) {
        return (initialConfigCopy.has("combus_config") || latestConfigCopy.has("combus_config"));
    }

    public static boolean hasLocalization(JSONObject initialConfigCopy, JSONObject latestConfigCopy) {
        return (initialConfigCopy.has("localization") || latestConfigCopy.has("localization"));
    }

    /**
     * True if any of "assets", "urls" or "offers_api" is present in either snapshot, because all
     * three feed getAssetConfig.
     */
    public static boolean hasAssetsOrUrls(JSONObject initialConfigCopy, JSONObject latestConfigCopy) {
        return (initialConfigCopy.has("assets") || initialConfigCopy.has("urls") ||
                initialConfigCopy.has("offers_api") || latestConfigCopy.has("assets") ||
                latestConfigCopy.has("urls") || latestConfigCopy.has("offers_api"));
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean hasDownload(JSONObject initialConfigCopy, JSONObject latestConfigCopy) {
        return (initialConfigCopy.has("download") || latestConfigCopy.has("download"));
    }

    public static boolean hasEvents(JSONObject initialConfigCopy, JSONObject latestConfigCopy) {
        return (initialConfigCopy.has("events") || latestConfigCopy.has("events"));
    }

    /**
     * tpid is used only on the first call; getFlowConfig("a") followed by getFlowConfig("b")
     * returns the object built with "a".
     */
    public final FlowSettings getFlowConfig(String tpid) {
        if (this.flowConfig == null) {
            this.flowConfig = new FlowSettings(tpid);
        }
        return this.flowConfig;
    }

    /**
     * On a cache miss it reads events.<key>, falling back to "{}", so an unknown name still gets a
     * config over an empty object. The name "rewards" gets the RewardsEventConfig subtype. The
     * adRouter passed on that first build is the one the cached config keeps.
     */
    public final EventConfig getEvent(String key, AdRouter adRouter) {
        JsonInterface dataFromCache;
        EventConfig event = (EventConfig) this.eventCache.get(key);
        if (event == null) {
            dataFromCache = this.data.getChild("events", "{}").getChild(key, "{}");
            if (key.equals("rewards")) {
                event = new RewardsEventConfig(dataFromCache, adRouter);
            } else {
                event = new EventConfig(dataFromCache, adRouter);
            }
            this.eventCache.put(key, event);
        }

        return event;
    }

    /**
     * Returns false when config is null, when it has no "events" key, or when reading it throws a
     * JSONException, which is logged.
     */
    public final boolean hasEvent(JSONObject config, String hash) {
        boolean rv = false;
        if (config != null) {
            try {
                if (config.has("events")) {
                    rv = ((JSONObject) config.get("events")).has(hash);
                }
            } catch (JSONException e) {
                logger.debug(e.getMessage());
                logger.exception(e);
            }
        }
        return rv;
    }

    public final com.obrorio.android.user.Settings getUserConfig() {
        if (this.userConfig == null) {
            this.userConfig = new com.obrorio.android.user.Settings(this.data);
        }
        return this.userConfig;
    }

    /**
     * Calling getEvents fills eventCache for every event name as a side effect. Each flow
     * contributes one VideoConfig per subflow key, and the Set merges any VideoConfig objects that
     * are equal.
     */
    public final Set getVideoConfigs(AdRouter adRouter) {
        Set cache;

        cache = new HashSet();
        HashMap eventConfigs = getEvents(adRouter);
        for (EventConfig eventConfig : (Collection<EventConfig>) eventConfigs.values()) {
            for (String location : (Set<String>) eventConfig.getLocations()) {
                FlowConfig flowConfig = eventConfig.getFlowConfig(location);
                if (flowConfig != null) {
                    Set subflowsSet;
                    // A null default is used here so that a missing "subflows" section can be told
                    // apart and treated as having no subflows.
                    JsonInterface subflows = flowConfig.data.getChild("subflows", null);
                    if (subflows == null) {
                        subflowsSet = new HashSet();
                    } else {
                        subflowsSet = subflows.keySet();
                    }
                    for (String subflow : (Set<String>) subflowsSet) {
                        VideoConfig video = flowConfig.getVideoConfig(subflow);
                        if (video != null) {
                            cache.add(video);
                        }
                    }
                } else {
                    logger.error("flowConfig was null - getVideoManagerConfig");
                }
            }
        }

        return cache;
    }

    /**
     * Keyed by location. If two events share a location, whichever event the HashMap yields later
     * overwrites the earlier one, and that order is not defined.
     */
    public final Map getAdColonyConfigs(AdRouter adRouter) {
        Map adColonyConfigs = new HashMap();
        HashMap eventConfigs = getEvents(adRouter);
        for (EventConfig eventConfig : (Collection<EventConfig>) eventConfigs.values()) {
            for (String location : (Set<String>) eventConfig.getLocations()) {
                FlowConfig flowConfig = eventConfig.getFlowConfig(location);
                if (flowConfig != null) {
                    AdColonyConfig adColonyConfig = flowConfig.getAdColonyConfig();

                    if (adColonyConfig != null) {
                        adColonyConfigs.put(location, adColonyConfig);
                    }
                } else {
                    logger.error("flowConfig was null - getAdColonyConfig");
                }
            }
        }

        return adColonyConfigs;
    }

    /**
     * Same walk as getAdColonyConfigs: keyed by location, with later events overwriting earlier
     * ones at a shared location.
     */
    public final Map getHyprMXConfigs(AdRouter adRouter) {
        Map hyprMXConfigs = new HashMap();
        HashMap eventConfigs = getEvents(adRouter);
        for (EventConfig eventConfig : (Collection<EventConfig>) eventConfigs.values()) {
            for (String location : (Set<String>) eventConfig.getLocations()) {
                FlowConfig flowConfig = eventConfig.getFlowConfig(location);
                if (flowConfig != null) {
                    HyprMXConfig hyprMXConfig = flowConfig.getHyprMXConfig();

                    if (hyprMXConfig != null) {
                        hyprMXConfigs.put(location, hyprMXConfig);
                    }
                } else {
                    logger.error("flowConfig was null - getHyprMXConfig");
                }
            }
        }

        return hyprMXConfigs;
    }

    /**
     * The map is new on each call, but its values come from eventCache, so repeated calls return
     * the same EventConfig instances.
     */
    public final HashMap getEvents(AdRouter adRouter) {
        Set events = getEventNames();

        HashMap rv = new HashMap();
        for (String event : (Set<String>) events) {
            rv.put(event, getEvent(event, adRouter));
        }

        return rv;
    }

    public final Set getEventNames() {
        // An empty set when there is no "events" section, because of the "{}" fallback.
        return data.getChild("events", "{}").keySet();
    }

    public final CustomParams getCustomParams() {
        if (this.customParamsConfig == null) {
            // Only the "custom_params" child section is wrapped; a missing section yields a view
            // over an empty object.
            this.customParamsConfig = new CustomParams(this.data.getChild("custom_params", "{}"));
        }
        return this.customParamsConfig;
    }

    public final ProfileData getSettingsConfig() {
        if (this.settingsConfig == null) {
            // Unlike the section views below, ProfileData receives the whole data object.
            this.settingsConfig = new ProfileData(this.data);
        }
        return this.settingsConfig;
    }

    public final CombusConfig getCombusConfig() {
        if (this.combusConfig == null) {
            this.combusConfig = new CombusConfig(this.data.getChild("combus_config", "{}"));
        }
        return this.combusConfig;
    }

    public final LocalizationConfig getLocalizationConfig() {
        if (this.localizationConfig == null) {
            this.localizationConfig = new LocalizationConfig(this.data.getChild("localization", "{}"));
        }
        return this.localizationConfig;
    }

    public final NetworkContext getDownloadConfig() {
        if (this.downloadConfig == null) {
            this.downloadConfig = new NetworkContext(this.data.getChild("download", "{}"));
        }
        return this.downloadConfig;
    }

    // Optionally attaches the URL and TTL settings of each config scope and of the offers API to the asset entries.
    public final AssetConfig getAssetConfig(boolean cellularPreload) {
        // Because the result is cached, cellularPreload counts only on the first call: if that
        // call passes false, a later call with true returns the same entries without URL settings.
        if (this.assetConfig == null) {
            this.assetConfig = new AssetConfig(
                    this.data.getChild("assets", "{}"));

            if (cellularPreload) {
                // Each scope's string form is both its key under "urls" and the name of its asset
                // entry, while its TTL is read from the top-level key given by getTtlKey().
                ConfigManager.ConfigScope[] configScopes = {ConfigManager.ConfigScope.APP_CONFIG,
                        ConfigManager.ConfigScope.DEFAULT_CONFIG, ConfigManager.ConfigScope.USER_CONFIG};

                for (ConfigManager.ConfigScope configScope : configScopes) {
                    // This local `data` hides the field; `this.data` still refers to the whole
                    // configuration.
                    JsonInterface data = this.data.getChild("urls", "{}").getChild(configScope.toString(), null);
                    if (data != null) {
                        UrlConfig urlConfig = new UrlConfig(data);
                        Integer ttl = this.data.getInteger(configScope.getTtlKey(), (Integer) null);
                        AssetEntry assetEntry = this.assetConfig.getEntry(configScope.toString());
                        // A missing entry is stored first and then fetched again, so the setters
                        // below act on the instance held by assetConfig.
                        if (assetEntry == null) {
                            this.assetConfig.putEntry(configScope.toString(), new AssetEntry(null));
                            assetEntry = this.assetConfig.getEntry(configScope.toString());
                        }
                        assetEntry.setUrlConfig(urlConfig);
                        assetEntry.setTtl(ttl);

                    }
                }

                // Both urls.offers_api and the top-level "offers_api" object must exist. TTL and
                // download settings come from the top-level object, and the URL settings come from
                // the one under "urls".
                JsonInterface offerApi = this.data.getChild("urls", "{}").getChild("offers_api", null);
                JsonInterface offerApiObj = this.data.getChild("offers_api", null);
                if (offerApi != null && offerApiObj != null) {
                    UrlConfig urlConfig = new UrlConfig(offerApi);
                    Integer ttl = offerApiObj.getInteger("ttl", (Integer) null);
                    NetworkContext networkContext = new NetworkContext(offerApiObj.getChild("download", "{}"));
                    AssetEntry assetEntry = this.assetConfig.getEntry("offers_api");
                    if (assetEntry == null) {
                        this.assetConfig.putEntry("offers_api", new AssetEntry(null));
                        assetEntry = this.assetConfig.getEntry("offers_api");
                    }
                    assetEntry.setTtl(ttl);
                    assetEntry.setUrlConfig(urlConfig);
                    assetEntry.setNetworkContext(networkContext);

                }

            }

        }
        return this.assetConfig;
    }

    /**
     * hasEventsChanged, hasEventsAdded and hasEventsRemoved all return the same thing: true
     * whenever either snapshot has an "events" key, whatever the order of the arguments.
     */
    public final boolean hasEventsChanged(JSONObject latestConfigCopy, JSONObject initialConfigCopy) {
        return hasEvents(latestConfigCopy, initialConfigCopy);
    }

    @Override
    public final JSONObject toJson() {
        return null;
    }

    public final boolean hasEventsAdded(JSONObject latestConfigCopy, JSONObject initialConfigCopy) {
        return hasEvents(latestConfigCopy, initialConfigCopy);
    }

    public final boolean hasEventsRemoved(JSONObject latestConfigCopy, JSONObject initialConfigCopy) {
        return hasEvents(latestConfigCopy, initialConfigCopy);
    }
}
