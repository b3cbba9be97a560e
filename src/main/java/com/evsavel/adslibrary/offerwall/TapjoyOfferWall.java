/*
 * Connects to Tapjoy with a random user id and, on demand, requests and shows its "Offerwall"
 * placement. connect runs from the constructor and sets connected from the asynchronous result.
 * OfferWallManager calls requestPlacement only once connected is true. Each request builds a new
 * placement whose listener shows content as soon as it is ready and maps show and dismiss onto
 * open and close. Empty or failed requests post a CLOSE_PROGRESSDIALOG event on the default
 * EventBus.
 */
package com.evsavel.adslibrary.offerwall;

import android.app.Activity;

import com.evsavel.adslibrary.R;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.util.ToastUtil;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import org.greenrobot.eventbus.EventBus;

import java.util.Hashtable;

public class TapjoyOfferWall extends OfferWallBase {
    private Activity activity;

    private TJPlacement placement;

    private boolean connected;

    public TapjoyOfferWall(Activity activity) {
        this.activity = activity;
        connect();
    }

    private void connect() {
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        // generateUserId yields a fresh random id on each call, so each construction connects with
        // a new id.
        connectFlags.put("TJC_OPTION_USER_ID", OfferWallUtils.generateUserId());
        Tapjoy.connect(activity, OfferWallConfig.tapjoySdkKey, connectFlags, new TJConnectListener() {

            @Override
            public void onConnectSuccess() {
                connected = true;
            }

            @Override
            public void onConnectFailure() {
                // A failed connect leaves connected false, so showTapjoy shows its not-ready
                // toast.
                connected = false;
            }
        });
    }

    public void requestPlacement() {
        // Each call builds a new placement, and only the latest one is kept in the field.
        placement = new TJPlacement(activity, "Offerwall", new TJPlacementListener() {

            @Override
            public void onRequestSuccess(TJPlacement tjp) {
                // A successful request with no content shows a toast and posts the event that
                // closes the progress dialog. When there is content, onContentReady shows it
                // instead.
                if (!tjp.isContentAvailable()) {

                    ToastUtil.showToastResource(activity, R.string.tapjoy_no_content);
                    EventBus.getDefault().post(new NamedValue("CLOSE_PROGRESSDIALOG", null));
                }
            }

            @Override
            public void onRequestFailure(TJPlacement tjp, TJError tje) {
                EventBus.getDefault().post(new NamedValue("CLOSE_PROGRESSDIALOG", null));
                notAvailable();
            }

            @Override
            public void onContentReady(TJPlacement tjp) {
                // Content is shown immediately, then available() is reported; onContentShow later
                // reports open().
                tjp.showContent();
                available();
            }

            @Override
            public void onContentShow(TJPlacement tjp) {
                open();
            }

            @Override
            public void onContentDismiss(TJPlacement tjp) {
                close();
            }

            // Purchase and reward requests are ignored.
            @Override
            public void onPurchaseRequest(TJPlacement tjp, TJActionRequest tjar, String string) {
            }

            @Override
            public void onRewardRequest(TJPlacement tjp, TJActionRequest tjar, String string, int i) {
            }
        });
        // The request is asynchronous; its results arrive only through the listener above.
        placement.requestContent();
    }


    public boolean isConnected() {
        return connected;
    }

    @Override
    protected void initOfferWall() {
        super.initOfferWall();
        offerWallName = OfferWallBase.OfferWallName.TAPJOY;
    }
}
