package com.tellevio.offerquest.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The library's settings, given by the app through OfferQuest: how the screens look, the server
 * address, and the parameters that every offer list request carries.
 */
public class AppConfig {

    private static String appName;
    private static int themeColor;
    private static long gameId;
    private static String serverUrl;
    private static final Map<String, String> query = new LinkedHashMap<>();

    /** The app's name for the screens' header, or null. */
    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        AppConfig.appName = appName;
    }

    /** The header colour, 0 while unset. */
    public static int getThemeColor() {
        return themeColor;
    }

    public static void setThemeColor(int themeColor) {
        AppConfig.themeColor = themeColor;
    }

    /** The app's id on the OfferQuest server, as its offer list gives it. */
    public static long getGameId() {
        return gameId;
    }

    public static void setGameId(long gameId) {
        AppConfig.gameId = gameId;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String serverUrl) {
        AppConfig.serverUrl = serverUrl;
    }

    public static Map<String, String> getQuery() {
        return query;
    }

    /** A null value leaves the parameter out. */
    public static void putQuery(String name, Object value) {
        if (value != null) {
            query.put(name, String.valueOf(value));
        }
    }
}
