/* Stand-in for the AppLovin SDK (not served by any registry): the ad sizes asked for. */
package com.applovin.sdk;

public enum AppLovinAdSize {
    INTERSTITIAL
}
