package com.evsavel.adslibrary.offerwall;

/**
 * The offer walls' keys and the user they act for; the app sets them before it initializes the
 * walls.
 */
public class OfferWallConfig {

    public static String userId;
    public static String userIdPrefix;
    public static String platformSuffix = "";
    public static String ironSourceAppKey;
    public static String tapjoySdkKey;
    public static String fyberAppId;
    public static String fyberSecurityToken;
    public static String nativeXAppId;
    public static String obrorioAppKey;
    public static String obrorioEventId;
    public static String tapResearchApiKey;
}
