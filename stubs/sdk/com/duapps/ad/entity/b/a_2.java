/* Stand-in for the DU Ad SDK (not served by any registry): the native ad behind a DU offer,
 * under the obfuscated names its callers use: a(View) = registerViewForInteraction,
 * a(DuAdDataCallBack) = set its listener. */
package com.duapps.ad.entity.b;

import android.view.View;

import com.duapps.ad.DuAdDataCallBack;

public interface a_2 {

    void a(View view);

    void a(DuAdDataCallBack listener);
}
