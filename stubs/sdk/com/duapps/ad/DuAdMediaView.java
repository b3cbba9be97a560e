/* Stand-in for the DU Ad SDK (not served by any registry): the media view of a video native ad,
 * inflated from layouts. It keeps the ad and the auto-play flag it is given; nothing plays. */
package com.duapps.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DuAdMediaView extends FrameLayout {

    private DuNativeAd nativeAd;
    private boolean autoPlay;

    public DuAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setNativeAd(DuNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
