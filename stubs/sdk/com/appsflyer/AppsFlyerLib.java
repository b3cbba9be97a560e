/* Stand-in for the AppsFlyer attribution SDK (not served by any registry; it attributes installs
 * on its server, which is not rebuilt). Without that server no campaign is matched, so the install
 * is organic: a registered listener gets the conversion data {"af_status": "Organic"} on the main
 * thread. sendDeepLinkData reports an activity opened from a link (its intent's data) to the
 * listener as an app-open attribution with the link and its query parameters. */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private volatile AppsFlyerConversionListener conversionListener;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void registerConversionListener(Context context, final AppsFlyerConversionListener listener) {
        conversionListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (conversionListener == listener) {
                    Map<String, String> conversionData = new HashMap<>();
                    conversionData.put("af_status", "Organic");
                    listener.onInstallConversionDataLoaded(conversionData);
                }
            }
        });
    }

    public void unregisterConversionListener() {
        conversionListener = null;
    }

    public void sendDeepLinkData(Activity activity) {
        final Uri link = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (link == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppsFlyerConversionListener listener = conversionListener;
                if (listener != null) {
                    Map<String, String> attributionData = new HashMap<>();
                    attributionData.put("link", link.toString());
                    for (String name : link.getQueryParameterNames()) {
                        attributionData.put(name, link.getQueryParameter(name));
                    }
                    listener.onAppOpenAttribution(attributionData);
                }
            }
        });
    }
}
