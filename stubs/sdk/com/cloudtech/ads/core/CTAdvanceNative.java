/* Stand-in for the CloudTech (YeahMobi) ads SDK (not served by any registry): an advanced native
 * ad made locally for the slot asked (title and description name the slot; no images). The click
 * area reports clicks to the listener of the request. */
package com.cloudtech.ads.core;

import android.view.View;

public class CTAdvanceNative extends CTNative {

    private final CTAdEventListener listener;

    CTAdvanceNative(String slotId, CTAdEventListener listener) {
        super(slotId);
        this.listener = listener;
    }

    public String getTitle() {
        return "Ad " + slotId;
    }

    public String getDesc() {
        return "Local CloudTech ad for " + slotId;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getButtonStr() {
        return "Install";
    }

    public void registeADClickArea(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdviewClicked(CTAdvanceNative.this);
                }
            }
        });
    }
}
