/* Stand-in for the MoPub native ads SDK (not served by any registry): why a native request failed
 * (the one reason the stand-in can give). */
package com.mopub.nativeads;

public enum NativeErrorCode {
    UNSPECIFIED
}
