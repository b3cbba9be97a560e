package com.evsavel.adslibrary;

/**
 * The native ad networks. The server's ad configs name them by these names, in any case.
 */
public enum AdsPlatform {
    Facebook,
    MoPub,
    Altamob,
    DuApp,
    YeahMobi,
    Appnext,
    Weinisi,
    Mobvista,
    Admob;

    /**
     * The platform named by code, or null for an unknown code.
     */
    public static AdsPlatform fromCode(String code) {
        for (AdsPlatform platform : values()) {
            if (platform.name().equalsIgnoreCase(code)) {
                return platform;
            }
        }
        return null;
    }
}
