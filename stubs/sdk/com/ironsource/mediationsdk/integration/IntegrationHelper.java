/* Stand-in for the ironSource SDK (not served by any registry): the integration check, which has
 * nothing to check here and only logs. */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {

    private IntegrationHelper() {
    }

    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "ironSource stand-in: integration valid");
    }
}
