/* Stand-in for the NativeX monetization SDK (not served by any registry): ad placements. */
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Store_Open
}
