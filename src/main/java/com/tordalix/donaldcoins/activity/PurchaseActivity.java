/*
 * Runs a purchase on a screen using the transparent layout, with the purchase details taken from
 * intent extras. For "cash" it first runs in-app billing through IapHelper and, on success, sends
 * the receipt data to ShopService. Any other method goes straight to ShopService. Each server
 * result is sent to Unity's "Platform_oc" object and the activity finishes. IapHelper needs both
 * onActivityResult and onDestroy forwarded to it, and the billing subscription is disposed on
 * destroy.
 */
package com.tordalix.donaldcoins.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.util.AppUnityBridge;
import com.fennozo.iaphelper.IapHelper;
import com.evsavel.giftcommon.analytics.Analytics;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.shop.ShopService;
import com.brimevia.gameservice.service.shop.pojo.BossPurchaseData;
import com.brimevia.gameservice.service.shop.request.BossPurchaseRequest;
import com.brimevia.gameservice.service.shop.response.UserPackageResponse;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PurchaseActivity extends Activity {
    private AppUnityBridge unityBridge = AppUnityBridge.getInstance();
    /**
     * Holds the billing subscription so onDestroy can dispose of it if the activity closes before
     * a result arrives.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transparent);
        Intent intent = getIntent();
        final String publicKey = intent.getStringExtra("public_key");
        final String sku = intent.getStringExtra("sku");
        final String productId = intent.getStringExtra("product_id");
        final String userId = intent.getStringExtra("user_id");
        final String price = intent.getStringExtra("price");
        final String purchaseMethod = intent.getStringExtra("purchase_method");
        // check_only defaults to false and is passed through unchanged to the server purchase
        // call.
        final boolean checkOnly = intent.getBooleanExtra("check_only", false);
        if ("cash".equals(purchaseMethod)) {
            IapHelper.One.initWithActivity(this, publicKey);
            disposable = IapHelper.One.purchase(productId).subscribe(new Consumer() {
                @Override
                public void accept(Object result) throws Exception {
                    handleResult((IapHelper.IapResult) result);
                }

                public void handleResult(IapHelper.IapResult result) throws Exception {
                    // A null or unsuccessful billing result becomes an ActionException with code
                    // 999 for the bridge, the activity closes, and no server request is made.
                    if (result == null || !result.success) {
                        unityBridge.handleMsg(new ActionException(999));
                        finishActivity();
                        Analytics.logEvent("purchase", "sku", sku, "price", price, "result", "fail");
                    } else {
                        sendPurchase(userId, sku, purchaseMethod, price, checkOnly, result);
                        Analytics.logEvent("purchase", "sku", sku, "price", price, "result", "ok");
                    }
                }
            });
        } else {
            sendPurchase(userId, sku, purchaseMethod, price, checkOnly, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IapHelper.One.onDestory();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * result is used only on the cash path, where it comes from a successful billing result; other
     * methods pass null.
     */
    private void sendPurchase(String userId, String sku, String purchaseMethod, String price, boolean checkOnly, IapHelper.IapResult result) {
        BossPurchaseRequest request = new BossPurchaseRequest();
        if ("cash".equals(purchaseMethod)) {
            BossPurchaseData purchaseData = new BossPurchaseData();
            TransactionDetails transactionDetails = result.transactionDetails;
            // Each level of the billing result is checked before use; the product id fills both
            // request.productId and purchaseData.udid, and the raw responseData becomes
            // purchaseData.data.
            if (null != transactionDetails) {
                PurchaseInfo info = transactionDetails.purchaseInfo;
                if (null != info) {
                    PurchaseData data = info.purchaseData;
                    if (null != data) {
                        request.productId = data.productId;
                        purchaseData.udid = data.productId;
                    }
                    purchaseData.data = info.responseData;
                }
            }
            String telPrice = price;
            try {
                // The price is re-formatted through a float with a dollar prefix, so "0.99"
                // becomes "$0.99" and "1" becomes "$1.0"; if it does not parse, the original
                // string is kept.
                telPrice = "$" + Float.parseFloat(price);
            } catch (Exception e) {
            }
            request.price = telPrice;
            request.language = getResources().getConfiguration().locale.getLanguage();
            request.purchaseData = purchaseData;
        }
        // sku and purchaseMethod are set for every method, while price, language and receipt data
        // are set only for cash.
        request.sku = sku;
        request.purchaseMethod = purchaseMethod;
        ServiceFactory.getService(ShopService.class)
                .purchase(userId, checkOnly, request, new ActionCallback<UserPackageResponse>() {
                    @Override
                    public void onSuccess(UserPackageResponse data) {
                        // The bridge turns the response into the message string; success goes to
                        // purchaseCallback and failure to purchaseErrorCallback, and either way
                        // the activity finishes.
                        UnityPlayer.UnitySendMessage("Platform_oc", "purchaseCallback", unityBridge.handleMsg(data));
                        finishActivity();
                        Analytics.logEvent("mobile_get_service", "method", "purchase", "result", "succ");
                    }

                    @Override
                    public void onFailure(ActionException e) {
                        UnityPlayer.UnitySendMessage("Platform_oc", "purchaseErrorCallback", unityBridge.handleMsg(e));
                        finishActivity();
                        Analytics.logEvent("mobile_get_service", "method", "purchase", "result", e.getErrorMessage());
                    }
                });
        // The payment is recorded with the analytics agent as soon as the request is queued,
        // without waiting for the server result.
        UMGameAgent.pay(Double.parseDouble(price), 1.0, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Billing results come back through this callback, so forwarding them to IapHelper is what
        // lets the purchase subscription complete.
        IapHelper.One.onActivityResult(requestCode, resultCode, data);
    }

    public void finishActivity() {
        finish();
    }
}
