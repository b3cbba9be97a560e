/* Stand-in for the Pollfish SDK (not served by any registry): the listener told that the survey
 * panel was opened. */
package com.pollfish.b;

public interface PollfishOpenedListener {

    void onPollfishOpened();
}
