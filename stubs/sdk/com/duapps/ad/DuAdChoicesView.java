/* Stand-in for the DU Ad SDK (not served by any registry): the AdChoices view of a native ad. It
 * shows a small "AdChoices" label for the ad. */
package com.duapps.ad;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DuAdChoicesView extends LinearLayout {

    private final DuNativeAd nativeAd;
    private final boolean expandable;

    public DuAdChoicesView(Context context, DuNativeAd nativeAd, boolean expandable) {
        super(context);
        this.nativeAd = nativeAd;
        this.expandable = expandable;
        TextView label = new TextView(context);
        label.setText("AdChoices");
        label.setTextSize(10);
        addView(label);
    }
}
