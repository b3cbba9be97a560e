/* Stand-in for the Pollfish SDK (not served by any registry): the listener, under the obfuscated
 * name d_2 its caller uses, told that no survey is available. */
package com.pollfish.b;

public interface d_2 {

    void a();
}
