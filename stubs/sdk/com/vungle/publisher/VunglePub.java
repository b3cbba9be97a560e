/* Stand-in for the Vungle publisher SDK (not served by any registry): init caches one local video
 * for the app id, with no network, and reports it playable. playAd plays it, drawing nothing:
 * not playable, start, a full view, a successful end, then the next video is playable again.
 * Callbacks arrive on the main thread. */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();
    private static final int VIDEO_MILLIS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appId;
    private EventListener eventListener;
    private volatile boolean adPlayable;

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, final String vungleAppId) {
        appId = vungleAppId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(vungleAppId)) {
                    if (eventListener != null) {
                        eventListener.onAdUnavailable("No app id");
                    }
                    return;
                }
                setPlayable(true);
            }
        });
    }

    public void setEventListeners(EventListener listener) {
        this.eventListener = listener;
    }

    public boolean isAdPlayable() {
        return adPlayable;
    }

    public void playAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!adPlayable) {
                    if (eventListener != null) {
                        eventListener.onAdUnavailable("No ad playable");
                    }
                    return;
                }
                setPlayable(false);
                if (eventListener != null) {
                    eventListener.onAdStart();
                    eventListener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
                    eventListener.onAdEnd(true, false);
                }
                setPlayable(true);
            }
        });
    }

    private void setPlayable(boolean playable) {
        adPlayable = playable;
        if (eventListener != null) {
            eventListener.onAdPlayableChanged(playable);
        }
    }
}
