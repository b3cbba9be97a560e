/* Stand-in for the DU Ad SDK (not served by any registry): the click-processing callback of a
 * native ad: onPreClick() runs before a click is handled, onPostClick() after. */
package com.duapps.ad;

public interface DuClickCallback {

    void onPreClick();

    void onPostClick();
}
