/* Stand-in for the ironSource mediation SDK (not served by any registry): init brings up the ad
 * units asked for, with no network. The offer wall reports itself available once initialized;
 * showing it opens nothing and reports opened then closed. Rewarded video keeps one local video
 * available; showing it reports opened, started, ended, rewarded and closed, then the next one
 * becomes available. Callbacks arrive on the main thread. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

    public enum AD_UNIT {
        OFFERWALL,
        REWARDED_VIDEO
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The error code ironSource uses when an ad unit is shown before init. */
    private static final int ERROR_NOT_INITIALIZED = 508;

    private static LogListener logListener;
    private static String userId;
    private static String appKey;
    private static volatile boolean offerwallInitialized;
    private static volatile boolean rewardedVideoInitialized;
    private static volatile boolean rewardedVideoAvailable;
    private static volatile OfferwallListener offerwallListener;
    private static volatile RewardedVideoListener rewardedVideoListener;
    /** The offer wall listener already told that the wall is available. */
    private static OfferwallListener notifiedOfferwallListener;

    private IronSource() {
    }

    public static void setLogListener(LogListener listener) {
        // The listener is only stored, and this stub never logs to it, unlike the ironSource SDK,
        // which passes its log lines to the listener set here.
        logListener = listener;
    }

    public static void setUserId(String id) {
        // The id is only stored, and nothing in this stub reads it, whereas the ironSource SDK
        // attaches the user id to its requests and reward callbacks.
        userId = id;
    }

    public static String getAdvertiserId(Context context) {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }

    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        for (AD_UNIT unit : adUnits) {
            if (unit == AD_UNIT.OFFERWALL) {
                offerwallInitialized = true;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        reportOfferwallAvailable();
                    }
                });
            } else if (unit == AD_UNIT.REWARDED_VIDEO && !rewardedVideoInitialized) {
                rewardedVideoInitialized = true;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        setRewardedVideoAvailable(true);
                    }
                });
            }
        }
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
        if (offerwallInitialized) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    reportOfferwallAvailable();
                }
            });
        }
    }

    public static void showOfferwall() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                OfferwallListener listener = offerwallListener;
                if (listener == null) {
                    return;
                }
                if (!offerwallInitialized) {
                    listener.onOfferwallShowFailed(
                            new IronSourceError(ERROR_NOT_INITIALIZED, "Offerwall not initialized"));
                    return;
                }
                listener.onOfferwallOpened();
                listener.onOfferwallClosed();
            }
        });
    }

    /**
     * Asks for credits earned since the last call. Nothing is earned through a wall that opens
     * nothing, so only a failure (before init) is ever reported.
     */
    public static void getOfferwallCredits() {
        if (offerwallInitialized) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                OfferwallListener listener = offerwallListener;
                if (listener != null) {
                    listener.onGetOfferwallCreditsFailed(
                            new IronSourceError(ERROR_NOT_INITIALIZED, "Offerwall not initialized"));
                }
            }
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    RewardedVideoListener listener = rewardedVideoListener;
                    if (listener != null) {
                        listener.onRewardedVideoAdShowFailed(
                                new IronSourceError(ERROR_NOT_INITIALIZED, "No rewarded video available"));
                    }
                }
            });
            return;
        }
        rewardedVideoAvailable = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener listener = rewardedVideoListener;
                if (listener != null) {
                    listener.onRewardedVideoAvailabilityChanged(false);
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoAdStarted();
                    listener.onRewardedVideoAdEnded();
                    // Every reward is credited to this one fixed placement name and carries no
                    // reward name or amount, unlike the ironSource SDK, which reports the
                    // placement that was shown together with its configured reward.
                    listener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
                    listener.onRewardedVideoAdClosed();
                }
                setRewardedVideoAvailable(true);
            }
        });
    }

    private static void reportOfferwallAvailable() {
        OfferwallListener listener = offerwallListener;
        if (listener != null && listener != notifiedOfferwallListener) {
            notifiedOfferwallListener = listener;
            listener.onOfferwallAvailable(true);
        }
    }

    private static void setRewardedVideoAvailable(boolean available) {
        rewardedVideoAvailable = available;
        RewardedVideoListener listener = rewardedVideoListener;
        if (listener != null) {
            listener.onRewardedVideoAvailabilityChanged(available);
        }
    }
}
