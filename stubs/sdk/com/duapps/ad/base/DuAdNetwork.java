/* Stand-in for the DU Ad SDK (not served by any registry): the SDK's start, given the app's
 * placement ids as JSON. It keeps them; the stand-in's ads load without it. */
package com.duapps.ad.base;

import android.content.Context;

public class DuAdNetwork {

    private static Context appContext;
    private static String placementConfig;

    private DuAdNetwork() {
    }

    public static synchronized void init(Context context, String placementJson) {
        appContext = context.getApplicationContext();
        placementConfig = placementJson;
    }
}
