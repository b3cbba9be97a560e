/* Stand-in for the AppLovin SDK (not served by any registry): an ad, as passed to the listeners
 * (its callers read nothing from it). */
package com.applovin.sdk;

public interface AppLovinAd {
}
