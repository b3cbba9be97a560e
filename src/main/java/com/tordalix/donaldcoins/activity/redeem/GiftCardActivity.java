/*
 * Shows the gift card list page in the shared redeem web view, and opens RedeemActivity for a
 * card's page when the page reports a tap. The base onCreate registers the bridge handlers and
 * sends the starting page data before this class loads cardConfig.redeemUrl. Both the back press
 * and the base pre-finish hook post a BACK_FROM_REDEEM_ACTIVITY event for subscribers.
 */
package com.tordalix.donaldcoins.activity.redeem;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.webview.JsCallback;
import com.evsavel.giftcommon.webview.MessageHandler;

import org.greenrobot.eventbus.EventBus;

public class GiftCardActivity extends RedeemBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bridgeWebView.loadUrl(cardConfig.redeemUrl);
        showLoading();
    }

    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();

        registerHandler("didClickGiftCard", new MessageHandler() {
            @Override
            public void handle(String data, JsCallback jsCallback) {
                Logger.d("didClickGiftCard: " + data);
                Intent intent = new Intent(GiftCardActivity.this, RedeemActivity.class);
                // The card page address travels under the "redeemUrl" extra, which is the key
                // RedeemActivity reads. The tap data itself is only logged.
                intent.putExtra("redeemUrl", cardConfig.cardUrl);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setupNativeAds() {
        super.setupNativeAds();

        String items = new Gson().toJson(cardConfig.redeemItem);
        // Gson turns a null redeemItem into the text "null", and that text is still sent to the
        // page. The analytics event only records that the config was missing.
        if(cardConfig.redeemItem == null) {
            Analytics.logEventWithDeviceInfo("card_config_wrong", "");
        }
        callHandler("updateProducts", items, new JsCallback() {
            @Override
            public void onResult(String s) {
                Logger.d("redeem: " + s);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new NamedValue("BACK_FROM_REDEEM_ACTIVITY", null));
        finish();
    }

    @Override
    protected void onBeforeFinish() {
        EventBus.getDefault().post(new NamedValue("BACK_FROM_REDEEM_ACTIVITY", null));
    }
}
