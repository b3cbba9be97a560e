/* Stand-in for the MoPub native ads SDK (not served by any registry): the base of every native ad
 * format. */
package com.mopub.nativeads;

public abstract class BaseNativeAd {

    public abstract void destroy();
}
