package com.obrorio.android;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Static entry point. All calls are routed through one lazily created ObrorioCore.
 */
public class Obrorio {
    private static ObrorioEvent lastEvent;

    private static ObrorioCore core;
    /**
     * This calls core() during class initialization, so the core exists before state is built. The
     * core field must stay declared above this line.
     */
    public static final String sdkVersion = core().version();

    private static ObrorioCore core() {
        if (core == null) {
            core = new ObrorioCore();
        }
        return core;
    }

    /**
     * Created when the class loads and bound to the core that existed then. shutdown() rebinds it
     * to the fresh core.
     */
    public static State state = new State(core());


    public interface EventListener {

        /**
         * Callback call when event has been closed
         * @param te event with closed status
         */
        void    onClosed(ObrorioEvent te);

        /**
         * Callback call when event is unavailable
         * @param te event with unavailable status
         */
        void    onUnavailable(ObrorioEvent te);

        /**
         * Callback call when event is opened (the event has been displayed)
         * @param te event with opened status
         * @param viewName name of the opened view
         */
        void    openFlow(ObrorioEvent te, String viewName);

        /**
         * Before the event is opened, callback method shouldOpen is called. It is an opportunity for developer to implement its own logic when the event should be opened.
         * @param te event
         * @return true if the event should be opened, otherwise false
         */
        boolean shouldOpen(ObrorioEvent te);
    }

    public interface RewardsListener {
        void    onReward(String currencyName, int amount);
        void    onRewardAvailable();
    }


    /**
     * Creates new event.
     * @param eventName
     * @return
     */
    public static ObrorioEvent createEvent(String eventName) {
        // An empty map has nothing to validate, so it goes straight to the core.
        Map m = new HashMap<String, Object>();
        return core().createEvent(eventName, m);
    }

    /**
     * Creates new event.
     * @param eventName
     * @return
     */
    public static ObrorioEvent createEvent(String eventName, Map m) {
        // Validated copy of the caller's map, so later changes to m do not reach the event. A null
        // m means no parameters.
        Map<String, Object> nonNulls = new HashMap<String, Object>();
        if (m != null) {
            for (Map.Entry<String, Object> e: (Set<Map.Entry<String,Object>>)m.entrySet()) {
                Object value = e.getValue();
                if (value == null) {
                    // Null values are rejected outright and never dropped silently.
                    throw new IllegalArgumentException(e.getKey() + " references to NULL");
                }
                boolean supportedClass = false;
                // Only these boxed types are accepted. Short or BigDecimal, for example, throw
                // IllegalArgumentException.
                if (value instanceof String ||
                        value instanceof  Integer ||
                        value instanceof Double ||
                        value instanceof Boolean ||
                        value instanceof Float ||
                        value instanceof Long) {
                    supportedClass = true;
                }
                if (supportedClass) {
                    nonNulls.put(e.getKey(), e.getValue());
                } else {
                    throw new IllegalArgumentException(e.getKey() + " references to an instance of " + value.getClass().getName() +
                            " class which is not supported. Supported classes are: String, Double, Float, Integer, Long, and Boolean.");
                }
            }
        }
        return core().createEvent(eventName, nonNulls);
    }

    /**
     * Get the app key.
     * @return App key associated with the application
     */
    public static String getAppKey() {
        return core().getAppKey();
    }

    /**
     * Get the SID associated with the user.
     * @return SID associated with the user
     */
    public static String getSid() {
        return core().getSid();
    }

    /**
     * Check if rewards available for user
     * @return true if rewards can be shown otherwise false
     */
    public static boolean hasRewards() {
        return core().hasRewards();
    }

    /**
     * Init AdColony SDK
     * @param activity
     */
    public static void initAdColony(Activity activity) {
        core().initAdColony(activity);
    }

    /**
     * Initializes Obrorio SDK for specified app.
     * @param appKey app key (required)
     * @param sid SID of the user. If no SID is provided the SDK uses the stored one
     *            or generates a new one.
     */
    public static void  initApp(Activity parentActivity, String appKey, String sid) {
        core().initApp(parentActivity, appKey, sid);
        // The result is discarded on purpose. The constructor registers itself as the parent of
        // the rewards EventCore, so later lookups return this wrapper.
        new ObrorioEvent(core().rewards.getEvent());
    }

    /**
     * Initializes Obrorio SDK for specified app.
     * @param appKey      app key (required)
     */
    public static void  initApp(Activity parentActivity, String appKey) {
        core().initApp(parentActivity, appKey);
        new ObrorioEvent(core.rewards.getEvent());
    }

    /**
     * Call on pause
     */
    public static void onPause() {
        core().onPause();
    }

    /**
     * Call on Resume
     * @param activity
     */
    public static void onResume(Activity activity) {
        core().onResume(activity);
    }

    /**
     * Stops SDK activities
     * @param resetStorage Specify if storage must be cleared
     */
    public static void reset(boolean resetStorage) {
        core().shutdown(resetStorage);
    }

    /**
     * Sets AdColony user custom id
     * @param id AdColony user id
     */
    public static void setAdColonyUserCustomId(String id) {
        core().setAdColonyUserCustomId(id);
    }

    /**
     * Sets event listener
     * @param listener An instance of event listener.
     */
    public static void setEventListener(EventListener listener) {
        Log.d("Obrorio", "setEventListener to " + listener);
        // The core only keeps the latest listener, so each call replaces the previous one.
        core().setEventListener(new EventListenerAdapter(listener));
    }

    /**
     * Sets rewards listener
     * 
     * @param listener
     *            An instance of rewards listener.
     */
    public static void setRewardsListener(final RewardsListener listener) {
        Log.d("Obrorio", "setRewardsListener to " + listener);
        // The core drops this with a warning if initApp has not run yet.
        core().setRewardsListener(new RewardsListenerAdapter(listener));
    }

    /**
     * Set the SID associated with the user.
     * @param sid New SID to be used
     */
    public static void setSid(String sid) {
        core().setSid(sid);
    }

    /**
     * Turns logging on/off
     * @param on  true log, false - no log
     */
    public static void setVerbosity(boolean on) {
        core().setVerbosity(on);
    }

    /**
     * Show rewards
     */
    public static void showRewards() {
        core().showRewards();
    }

    public static void shutdown() {
        // Dropping the instance builds a fresh core, and state is rebound to it. reset() keeps the
        // same instance.
        core().shutdown(false);
        core = null;
        state = new State(core());
    }

}
