/* Stand-in for the Tapjoy SDK (not served by any registry): the outcome of Tapjoy.connect. */
package com.tapjoy;

public interface TJConnectListener {

    void onConnectSuccess();

    void onConnectFailure();
}
