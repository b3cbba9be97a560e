/* Stand-in for the NativeX monetization SDK (not served by any registry): what an ad event is
 * about. Its constructor is used by the stand-in itself. */
package com.nativex.monetization.mraid;

public class AdInfo {

    private final String placement;

    public AdInfo(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }
}
