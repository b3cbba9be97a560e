/* Stand-in for the Mobvista SDK (not served by any registry): the connectivity receiver the video
 * handler is registered with; the stand-in downloads nothing, so it only logs the change. */
package com.mobvista.msdk.videocommon.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetStateOnReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NetStateOnReceive", "network state changed: " + intent);
    }
}
