/* Stand-in for the NativeX monetization SDK (not served by any registry): createSession succeeds
 * for an app id, with no network; fetchAd then readies a local ad for the placement (FETCHED);
 * showReadyAd draws nothing and reports DISPLAYED then DISMISSED to the listener given, or to the
 * fetch's listener when none is given. Without a session a fetch reports ERROR; a show with no
 * ready ad reports NO_AD. Callbacks arrive on the main thread. */
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.EnumMap;
import java.util.Map;

public class MonetizationManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean sessionCreated;
    private static String appId;
    private static String userId;
    /** The fetch listener of each placement with an ad ready to show. */
    private static final Map<NativeXAdPlacement, OnAdEventV2> readyAds =
            new EnumMap<NativeXAdPlacement, OnAdEventV2>(NativeXAdPlacement.class);

    private MonetizationManager() {
    }

    public static void createSession(Context context, final String nativeXAppId, String publisherUserId,
                                     final SessionListener listener) {
        appId = nativeXAppId;
        userId = publisherUserId;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                boolean success = !TextUtils.isEmpty(nativeXAppId);
                sessionCreated = success;
                if (listener != null) {
                    listener.createSessionCompleted(success, false, success ? null : "No app id");
                }
            }
        });
    }

    public static void fetchAd(Activity activity, final NativeXAdPlacement placement,
                               final OnAdEventV2 listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdInfo info = new AdInfo(placement.name());
                if (!sessionCreated) {
                    if (listener != null) {
                        listener.onEvent(AdEvent.ERROR, info, "No session");
                    }
                    return;
                }
                synchronized (readyAds) {
                    readyAds.put(placement, listener);
                }
                if (listener != null) {
                    listener.onEvent(AdEvent.FETCHED, info, "Ad fetched");
                }
            }
        });
    }

    public static void showReadyAd(Activity activity, final NativeXAdPlacement placement,
                                   final OnAdEventV2 listener) {
        final boolean ready;
        final OnAdEventV2 fetchListener;
        synchronized (readyAds) {
            ready = readyAds.containsKey(placement);
            fetchListener = readyAds.remove(placement);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                OnAdEventV2 target = listener != null ? listener : fetchListener;
                if (target == null) {
                    return;
                }
                AdInfo info = new AdInfo(placement.name());
                if (!ready) {
                    target.onEvent(AdEvent.NO_AD, info, "No ad ready");
                    return;
                }
                target.onEvent(AdEvent.DISPLAYED, info, "Ad displayed");
                target.onEvent(AdEvent.DISMISSED, info, "Ad dismissed");
            }
        });
    }
}
