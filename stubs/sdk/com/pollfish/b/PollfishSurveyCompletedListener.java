/* Stand-in for the Pollfish SDK (not served by any registry): the listener told that a survey was
 * completed. */
package com.pollfish.b;

public interface PollfishSurveyCompletedListener {

    void onPollfishSurveyCompleted(boolean completed, int value);
}
