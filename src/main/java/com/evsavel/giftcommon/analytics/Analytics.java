/*
 * Static facade that sends each event to Umeng's MobclickAgent and, once the Facebook SDK is
 * initialized, to a Facebook AppEventsLogger as well. init must run first, because it stores the
 * context that every send uses. The overloads pack key/value pairs into a map and funnel into
 * logEvent(String, Map), or into logEventWithValue when an int is given, which also passes that
 * int as the event's numeric value. logEventWithDeviceInfo goes to Umeng only, and the remaining
 * helpers build fixed event names and parameter sets.
 */
package com.evsavel.giftcommon.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.brimevia.gameservice.common.util.ConfigValueParser;
import com.brimevia.gameservice.common.util.DeviceInfoUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import network.ApiCall;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    /**
     * Set by init. Every MobclickAgent call and the Facebook logger creation use it, so events
     * sent before init pass a null context.
     */
    private static Context appContext;

    /**
     * Created lazily by ensureFacebookLogger and then reused for the rest of the process.
     */
    private static AppEventsLogger facebookLogger;

    public static void init(Context context, MobclickAgent.EScenarioType type) {
        appContext = context;
        // Only the game scenario starts UMGameAgent; other scenario types just set the type.
        if (type == MobclickAgent.EScenarioType.E_UM_GAME) {
            UMGameAgent.init(context);
            UMGameAgent.setTraceSleepTime(false);
        }
        MobclickAgent.setScenarioType(context, type);
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void logEvent(String eventKey, String paramKey, String paramValue) {
        HashMap<String, String> map = new HashMap<>();
        map.put(paramKey, paramValue);
        logEvent(eventKey, map);
    }

    /**
     * Keys go into a HashMap, so a repeated key keeps only its last value: if k1 equals k2, only
     * v2 is sent.
     */
    public static void logEvent(String eventKey, String k1, String v1, String k2, String v2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        logEvent(eventKey, map);
    }

    public static void logEvent(String eventKey, String k1, String v1, String k2, String v2, String k3, String v3) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        logEvent(eventKey, map);
    }

    /**
     * The int is not a string parameter; it becomes the event's numeric value in both Umeng and
     * Facebook.
     */
    public static void logEvent(String eventKey, String paramKey, String paramValue, int gameLevel) {
        Map<String, String> map = new HashMap<>();
        map.put(paramKey, paramValue);
        logEventWithValue(eventKey, map, gameLevel);
    }

    public static void logEvent(String eventKey, String paramKey, String paramValue, String paramKey2, String paramValue2, int gameLevel) {
        Map<String, String> map = new HashMap<>();
        map.put(paramKey, paramValue);
        map.put(paramKey2, paramValue2);
        logEventWithValue(eventKey, map, gameLevel);
    }

    /**
     * Sends a value-only event with an empty parameter map.
     */
    public static void logEvent(String eventKey, int gameLevel) {
        logEventWithValue(eventKey, new HashMap<String, String>(), gameLevel);
    }

    /**
     * The "param" entry is added only when e1 is non-empty according to ConfigValueParser. Unlike
     * logEvent, this reaches Umeng only.
     */
    public static void logEventWithDeviceInfo(String keyString, String e1) {
        Map<String, String> map = new HashMap<>();
        map.put("brand", DeviceInfoUtil.getBrand());
        map.put("sysVersion", DeviceInfoUtil.getSystemVersion());
        map.put("isRooted", String.valueOf(DeviceInfoUtil.isRooted()));
        if (!ConfigValueParser.isEmpty(e1)) {
            map.put("param", e1);
        }
        MobclickAgent.onEvent(appContext, keyString, map);
    }

    /**
     * Umeng always receives the event. Facebook receives the same parameters, copied into a Bundle
     * as strings, only when ensureFacebookLogger succeeds.
     */
    public static void logEvent(String eventKey, Map<String, String> params) {
        MobclickAgent.onEvent(appContext, eventKey, params);
        if (ensureFacebookLogger()) {
            Bundle bundle = new Bundle();
            for (String key : params.keySet()) {
                bundle.putString(key, params.get(key));
            }
            facebookLogger.logEvent(eventKey, bundle);
        }
    }

    /**
     * Returns true when a logger exists or can be created now. While the Facebook SDK is
     * uninitialized it returns false and caches nothing, so a later call can still create the
     * logger.
     */
    private static boolean ensureFacebookLogger() {
        boolean result = true;
        if (facebookLogger == null) {
            if (FacebookSdk.isInitialized()) {
                facebookLogger = AppEventsLogger.newLogger(appContext);
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Uses the same fan-out as logEvent(String, Map), but Umeng gets the int through onEventValue
     * and Facebook gets it as the event's value to sum.
     */
    private static void logEventWithValue(String keyString, Map<String, String> paramsMap, int gameLevel) {
        MobclickAgent.onEventValue(appContext, keyString, paramsMap, gameLevel);
        if (ensureFacebookLogger()) {
            Bundle bundle = new Bundle();
            for (String key : paramsMap.keySet()) {
                bundle.putString(key, paramsMap.get(key));
            }
            facebookLogger.logEvent(keyString, gameLevel, bundle);
        }
    }

    /**
     * Sends the first URL path segment under "path", or the literal "path" when the request, URL
     * or segment list is missing or empty. For a path /user/login the value is "user".
     */
    public static void logIfunApi(ApiCall request, String result) {
        String apiPath = "path";
        if (request != null &&
                request.getRequest() != null &&
                request.getRequest().getUrl() != null &&
                request.getRequest().getUrl().getPathSegments() != null &&
                request.getRequest().getUrl().getPathSegments().size() > 0) {
            apiPath = (String) request.getRequest().getUrl().getPathSegments().get(0);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("path", apiPath);
        params.put("code", result);
        logEvent("ifun_api", params);
    }

    public static void logFacebookLogin(String status, String placement) {
        HashMap<String, String> params = new HashMap<>();
        params.put("placement", placement);
        params.put("status", status);

        logEvent("facebook_login", params);
    }

    /**
     * The parameter names do not match the keys: coins is sent as game_level and purchaseId as
     * action, while action becomes the event name. level and coins are sent as decimal strings.
     */
    public static void logLevelAction(String action, int level, int coins, String purchaseId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_level", "" + level);
        params.put("game_level", "" + coins);
        params.put("action", purchaseId);

        logEvent(action, params);
    }
}
