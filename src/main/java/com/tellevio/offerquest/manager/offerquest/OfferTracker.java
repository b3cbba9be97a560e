package com.tellevio.offerquest.manager.offerquest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tellevio.offerquest.network.GameOffer;

/**
 * Watches for the app of an opened offer to be installed while the user is in the store, and then
 * has its first day credited.
 */
public class OfferTracker implements Runnable {

    private static final long CHECK_INTERVAL = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final GameOffer offer;

    OfferTracker(Context context, GameOffer offer) {
        this.context = context;
        this.offer = offer;
        handler.postDelayed(this, CHECK_INTERVAL);
    }

    @Override
    public void run() {
        if (OfferManager.isInstalled(context, offer.packageName)) {
            OfferManager.getInstance().checkOfferInstalled(context, offer);
        } else {
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }
}
