/* Stand-in for the CloudTech (YeahMobi) ads SDK (not served by any registry): an ad of a slot, as
 * handed to CTAdEventListener. */
package com.cloudtech.ads.core;

public class CTNative {

    final String slotId;

    CTNative(String slotId) {
        this.slotId = slotId;
    }
}
