/* Stand-in for the Pollfish SDK (not served by any registry): the listener told that a survey was
 * received. */
package com.pollfish.b;

public interface PollfishSurveyReceivedListener {

    void onPollfishSurveyReceived(boolean playable, int surveySize);
}
