/* Stand-in for the DU Ad SDK (not served by any registry): the native ad behind a DU offer. Its
 * package keeps its obfuscated name, as no caller shows the real one. */
package com.duapps.ad.entity.b;

import android.view.View;

import com.duapps.ad.DuAdDataCallBack;

public interface NativeAd {

    void registerViewForInteraction(View view);

    void setMobulaAdListener(DuAdDataCallBack listener);
}
