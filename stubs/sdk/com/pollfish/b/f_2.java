/* Stand-in for the Pollfish SDK (not served by any registry): the listener, under the obfuscated
 * name f_2 its caller uses, told that the user is not eligible for surveys. */
package com.pollfish.b;

public interface f_2 {

    void a();
}
