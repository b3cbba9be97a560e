/* Stand-in for the Mobvista SDK (not served by any registry): the rewarded video of one unit.
 * load() readies a local video, with no network; show() plays it, drawing nothing, and reports
 * shown, then closed with the full view rewarded under the reward id asked. Callbacks arrive on
 * the main thread. */
package com.mobvista.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MVRewardVideoHandler {

    private static final float REWARD_AMOUNT = 1f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String unitId;
    private RewardVideoListener listener;
    private volatile boolean ready;

    public MVRewardVideoHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    if (listener != null) {
                        listener.onVideoLoadFail("No unit id");
                    }
                    return;
                }
                ready = true;
                if (listener != null) {
                    listener.onVideoLoadSuccess(unitId);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(final String rewardId) {
        final boolean wasReady = ready;
        ready = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!wasReady) {
                    listener.onShowFail("No video ready");
                    return;
                }
                listener.onAdShow();
                listener.onAdClose(true, rewardId, REWARD_AMOUNT);
            }
        });
    }
}
