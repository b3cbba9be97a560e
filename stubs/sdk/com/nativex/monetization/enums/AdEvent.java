/* Stand-in for the NativeX monetization SDK (not served by any registry): ad events. */
package com.nativex.monetization.enums;

public enum AdEvent {
    DISMISSED,
    DISPLAYED,
    ERROR,
    FETCHED,
    NO_AD
}
