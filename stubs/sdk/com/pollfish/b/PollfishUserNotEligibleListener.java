/* Stand-in for the Pollfish SDK (not served by any registry): the listener told that the user is
 * not eligible for surveys. */
package com.pollfish.b;

public interface PollfishUserNotEligibleListener {

    void onUserNotEligible();
}
