/* Stand-in for the Pollfish SDK (not served by any registry): the listener, under the obfuscated
 * name b_2 its caller uses, told that the survey panel was opened. */
package com.pollfish.b;

public interface b_2 {

    void a();
}
