/* Stand-in for the Facebook core SDK (not served by any registry): the SDK sets itself up when the
 * app starts, so it reports itself initialized. Nothing is sent anywhere. */
package com.facebook;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return true;
    }
}
