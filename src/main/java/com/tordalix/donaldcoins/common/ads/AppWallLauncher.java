/*
 * Opens the ad network's app-wall activity by loading its class by name at runtime and passing the
 * unit id as an extra. On success it logs an analytics show event; any exception is only logged.
 */
package com.tordalix.donaldcoins.common.ads;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evsavel.giftcommon.analytics.Analytics;

public class AppWallLauncher {

    public static void show(Context context, String unitId) {
        try {
            Class clazzMVActivity = Class.forName("com.mobvista.msdk.shell.MVActivity");
            Intent intent = new Intent(context, clazzMVActivity);
            intent.putExtra("unit_id", unitId);
            context.startActivity(intent);
            Analytics.logEvent("appwall", "show", "mobvista");
        } catch (Exception e) {
            Log.e("MVActivity", "", e);
        }
    }
}
