/* Stand-in for the DU Ad SDK (not served by any registry): the click-processing callback of a
 * native ad, under the obfuscated names its caller uses: a() runs before a click is handled, b()
 * after. */
package com.duapps.ad;

public interface f_2 {

    void a();

    void b();
}
