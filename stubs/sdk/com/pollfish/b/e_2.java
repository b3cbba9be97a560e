/* Stand-in for the Pollfish SDK (not served by any registry): the listener, under the obfuscated
 * name e_2 its caller uses, told that a survey was received. */
package com.pollfish.b;

public interface e_2 {

    void a(boolean playable, int surveySize);
}
