/* Stand-in for the DU Ad SDK (not served by any registry): the listener of a DU offer's native
 * ad (entity.b.a_2), under the obfuscated names its callers use: a() = clicked, a(ad) = loaded,
 * a(error) = failed. */
package com.duapps.ad;

public interface c_2 {

    void a();

    void a(com.duapps.ad.entity.b.a_2 ad);

    void a(AdError error);
}
