/* Stand-in for the Mobvista SDK (not served by any registry): a frame of campaigns, as named by
 * NativeListener.NativeAdListener (the stand-in loads no frames). */
package com.mobvista.msdk.out;

public class Frame {

    Frame() {
    }
}
