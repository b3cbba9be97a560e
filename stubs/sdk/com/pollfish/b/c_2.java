/* Stand-in for the Pollfish SDK (not served by any registry): the listener, under the obfuscated
 * name c_2 its caller uses, told that a survey was completed. */
package com.pollfish.b;

public interface c_2 {

    void a(boolean completed, int value);
}
