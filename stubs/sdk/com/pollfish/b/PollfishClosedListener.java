/* Stand-in for the Pollfish SDK (not served by any registry): the listener told that the survey
 * panel was closed. */
package com.pollfish.b;

public interface PollfishClosedListener {

    void onPollfishClosed();
}
