/*
 * Process-wide static store for two string values that stay null until their setters run; any code
 * can read or replace them, and access is not synchronized.
 */
package com.evsavel.giftcommon.util;

public class GlobalConfig {

    public static String getPrimaryValue() {
        return primaryValue;
    }

    public static void setPrimaryValue(String primaryValue) {
        GlobalConfig.primaryValue = primaryValue;
    }

    public static String getSecondaryValue() {
        return secondaryValue;
    }

    public static void setSecondaryValue(String secondaryValue) {
        GlobalConfig.secondaryValue = secondaryValue;
    }

    private static String primaryValue = null;
    private static String secondaryValue = null;

}
