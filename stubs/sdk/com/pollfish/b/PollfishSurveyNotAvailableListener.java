/* Stand-in for the Pollfish SDK (not served by any registry): the listener told that no survey is
 * available. */
package com.pollfish.b;

public interface PollfishSurveyNotAvailableListener {

    void onPollfishSurveyNotAvailable();
}
