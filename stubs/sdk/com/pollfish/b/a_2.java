/* Stand-in for the Pollfish SDK (not served by any registry): the listener, under the obfuscated
 * name a_2 its caller uses, told that the survey panel was closed. */
package com.pollfish.b;

public interface a_2 {

    void a();
}
