/* Stand-in for the Fyber SDK (not served by any registry): with(appId, activity), withUserId,
 * withSecurityToken, withParameters, start(). It keeps the settings; nothing goes to a network. */
package com.fyber;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Fyber {

    private final String appId;
    private final Activity activity;
    private String userId;
    private String securityToken;
    private final Map<String, String> parameters = new HashMap<String, String>();

    private Fyber(String appId, Activity activity) {
        this.appId = appId;
        this.activity = activity;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId, activity);
    }

    public Fyber withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Fyber withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public Fyber withParameters(Map<String, String> parameters) {
        if (parameters != null) {
            this.parameters.putAll(parameters);
        }
        return this;
    }

    public void start() {
        Log.d("Fyber", "started for app " + appId + ", user " + userId);
    }
}
