/* Stand-in for the Fyber SDK (not served by any registry), under the obfuscated names its caller
 * uses: a(appId, activity) = with, a(userId) = withUserId, b(token) = withSecurityToken,
 * a(parameters) = withParameters, b() = start. It keeps the settings; nothing goes to a network. */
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

    public static Fyber a(String appId, Activity activity) {
        return new Fyber(appId, activity);
    }

    public Fyber a(String userId) {
        this.userId = userId;
        return this;
    }

    public Fyber b(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public Fyber a(Map<String, String> parameters) {
        if (parameters != null) {
            this.parameters.putAll(parameters);
        }
        return this;
    }

    public void b() {
        Log.d("Fyber", "started for app " + appId + ", user " + userId);
    }
}
