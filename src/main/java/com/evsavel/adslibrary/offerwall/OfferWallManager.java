/*
 * Holds one eagerly created, process-wide instance that owns an offer wall object per SDK and the
 * Activity they were built with. initialize must run first with a non-null Activity. It constructs
 * all six walls, each of which starts its SDK in its constructor, and calling it again replaces
 * them. Each show method does nothing before initialization. Otherwise it asks its wall whether it
 * is ready and either shows it or displays a not-ready toast from string resources.
 */
package com.evsavel.adslibrary.offerwall;

import android.app.Activity;

import com.evsavel.adslibrary.R;
import com.evsavel.giftcommon.util.ToastUtil;

public class OfferWallManager {
    private static OfferWallManager instance = new OfferWallManager();
    private IronSourceOfferWall ironSourceOfferWall = null;
    private Activity activity = null;
    private FyberOfferWall fyberOfferWall = null;
    private ObrorioOfferWall obrorioOfferWall = null;
    private NativeXOfferWall nativeXOfferWall = null;
    private TapjoyOfferWall tapjoyOfferWall;
    private TapResearchOfferWall tapResearchOfferWall;

    private OfferWallManager() {
    }

    public static OfferWallManager getInstance() {
        return instance;
    }

    public void initialize(Activity a) {
        if (a != null) {
            // A null Activity leaves any earlier Activity and walls in place.
            this.activity = a;

            ironSourceOfferWall = new IronSourceOfferWall(activity);
            fyberOfferWall = new FyberOfferWall(activity);
            obrorioOfferWall = new ObrorioOfferWall(activity);
            nativeXOfferWall = new NativeXOfferWall(activity);
            tapjoyOfferWall = new TapjoyOfferWall(activity);
            tapResearchOfferWall = new TapResearchOfferWall(activity);
        }
    }

    public void showNativeX() {
        if (activity != null && nativeXOfferWall != null) {
            if (nativeXOfferWall.isReady()) {
                // For NativeX, fetching is what shows the wall: the ad is displayed once the fetch
                // completes.
                nativeXOfferWall.fetchAd();
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.nativex_is_not_ready));
            }
        }
    }

    public void showIronSource() {
        if (activity != null && ironSourceOfferWall != null) {
            // Reads the public flag directly; show checks the same flag again before showing.
            if (ironSourceOfferWall.available) {
                ironSourceOfferWall.show();
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.supersonic_is_not_ready));
            }
        }
    }

    public void showObrorio() {
        if (activity != null && obrorioOfferWall != null) {
            if (obrorioOfferWall.hasOffers()) {
                obrorioOfferWall.showOffers();
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.obrorio_is_not_ready));
            }
        }
    }

    public void showFyber() {
        if (activity != null && fyberOfferWall != null) {
            // hasOffers turns true only after Fyber's asynchronous request returns an Intent, so a
            // call right after initialize gets the toast.
            if (fyberOfferWall.hasOffers()) {
                fyberOfferWall.openOffers();
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.fyber_is_not_ready));
            }
        }
    }

    public void showTapjoy() {
        if (activity != null && tapjoyOfferWall != null) {
            if (tapjoyOfferWall.isConnected()) {
                // Connection is the only check here. Whether the placement has content is learned
                // only after this request, which shows its own toast when there is none.
                tapjoyOfferWall.requestPlacement();
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.tapjoy_is_not_ready));
            }
        }
    }

    public void showTapResearch() {
        if (activity != null && tapResearchOfferWall != null) {
            // isAvailable and showOffers both ask the SDK's showOffer, so availability is checked
            // twice.
            if (tapResearchOfferWall.isAvailable()) {
                tapResearchOfferWall.showOffers();
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.tapresearch_is_not_ready));
            }
        }
    }
}
