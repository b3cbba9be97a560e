/*
 * Click handler for the endcap close control. It calls VideoContainerActivity.closeEndcap with
 * true for the activity it holds.
 */
package com.obrorio.android.views.videocontainer;

import android.view.View;

final class EndcapCloseClickListener implements View.OnClickListener {
    EndcapCloseClickListener(VideoContainerActivity activity) { this.activity = activity; }
    private VideoContainerActivity activity;
    @Override
    public final void onClick(View v) {
       synchronized(this) {
          VideoContainerActivity.closeEndcap(activity, true);
       }
    }
}
