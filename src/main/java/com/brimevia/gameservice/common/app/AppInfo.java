package com.brimevia.gameservice.common.app;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app's settings for the services. The app calls init once; the values come from its
 * string resources game_server_url, offers_url and app_client_name and from its package.
 */
public class AppInfo {

    private static final AppInfo instance = new AppInfo();

    private Context context;

    public static AppInfo getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getBaseUrl() {
        return getSetting("game_server_url");
    }

    public String getOffersUrl() {
        return getSetting("offers_url");
    }

    public String getClientName() {
        return getSetting("app_client_name");
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private String getSetting(String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
