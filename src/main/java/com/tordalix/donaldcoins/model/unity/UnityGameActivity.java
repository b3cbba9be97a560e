/*
 * Hosts a Unity player as the activity's whole content and forwards lifecycle, memory,
 * configuration, focus, key and touch events to it. A loading overlay and an optional title bar
 * sit on top of the player. A ProgressTicker on a TaskExecutor thread posts progress messages to
 * the main-thread handler until hideLoading sets loadingDone or showLoading replaces the ticker.
 * EventBus delivers title, scene-start and quit messages while the activity is registered between
 * onCreate and onDestroy. handlePurchase runs cash purchases through IapHelper before sendPurchase
 * reports them to the shop service, other methods go straight to the server, and the results reach
 * Unity through UnitySendMessage on the "static" object.
 */
package com.tordalix.donaldcoins.model.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.common.AppVisibilityTracker;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.util.AppUnityBridge;
import com.tordalix.donaldcoins.widget.progress.HorizontalProgressBar;
import com.fennozo.iaphelper.IapHelper;
import com.evsavel.giftcommon.analytics.Analytics;
import com.brimevia.gameservice.common.thread.TaskExecutor;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.shop.ShopService;
import com.brimevia.gameservice.service.shop.pojo.BossPurchaseData;
import com.brimevia.gameservice.service.shop.pojo.UserPackageObject;
import com.brimevia.gameservice.service.shop.request.BossPurchaseRequest;
import com.brimevia.gameservice.service.shop.response.UserPackageResponse;
import com.brimevia.gameservice.service.user.pojo.PurchaseResult;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class UnityGameActivity extends AppCompatActivity {
    protected UnityPlayer unityPlayer;
    protected String title;
    /**
     * Written on the main thread by showLoading and hideLoading and read on the ticker thread, so
     * it is volatile; true makes the running ticker stop at its next check.
     */
    private volatile boolean loadingDone;
    /**
     * The only ticker allowed to post progress. Each ProgressTicker loops only while it is this
     * one, so assigning a new ticker retires the previous one without interrupting it.
     */
    private volatile ProgressTicker currentTicker;
    private HorizontalProgressBar progressBar;
    private View loadingView;
    private TextView titleView;

    private Disposable purchaseSubscription;

    /**
     * Built with the looper of the thread constructing the activity, the main thread, so ticker
     * messages update the progress bar there and not on the ticker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if(UPDATE_LOADING_PROGRESS == msg.what) {
                updateProgress(msg.arg1);
            }
        }
    };

    private static final int UPDATE_LOADING_PROGRESS = 100;

    private void updateProgress(int newProgress) {
        // Values outside 0 to 100 are dropped; the ticker itself never sends more than 98.
        if(newProgress >= 0 && newProgress <= 100) {
            progressBar.setPercent(newProgress);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        UMGameAgent.init(this);

        getWindow().setFormat(PixelFormat.RGBX_8888);

        // The player becomes the whole content view. The loading overlay and title bar are later
        // added as its children, which is why initLoading runs after this.
        unityPlayer = new UnityHostPlayer(this);
        setContentView(unityPlayer);
        unityPlayer.requestFocus();

        // Registration turns on the @Subscribe handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initLoading();
        UMGameAgent.init(this);
    }

    protected void initLoading() {
        loadingDone=false;
        // Inflated against the player for layout params but not attached, then added explicitly so
        // it sits above the Unity view.
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading_page, unityPlayer, false);
        unityPlayer.addView(loadingView);
        // Found through the activity because the overlay is now inside the content view.
        progressBar = (HorizontalProgressBar)findViewById(R.id.loading_progress_bar);
        currentTicker = new ProgressTicker();
        // The ticker sleeps between steps, so it runs on the executor and not on the main thread.
        TaskExecutor.execute(currentTicker);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls return it instead of the one that first
        // started the activity.
        setIntent(intent);
    }

    @Override protected void onDestroy() {
        unityPlayer.quit();
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Drops progress messages still queued so none reach the progress bar after destruction.
        handler.removeCallbacksAndMessages(null);
        IapHelper.One.onDestory();
        // The subscription exists only after a cash purchase; disposing of it stops its result
        // from arriving after destruction.
        if (purchaseSubscription != null) {
            purchaseSubscription.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTitleBar(TitleMessage message) {
        // The title is stored even before initTitleBar has run; the view is updated only once it
        // exists.
        if (message != null) {
            title = message.title;
            if (titleView != null) {
                titleView.setText(message.title);
            }
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainSceneStart(UnitySceneStartMessage message) {

    }


    /**
     * Shows the loading overlay again, e.g. while Unity changes scene, with a new ProgressTicker.
     */
    protected void showLoading() {
        // Restarts progress from zero: the new ticker begins at 0, and the old one exits once it
        // sees it is no longer current.
        loadingDone=false;

        if (loadingView!=null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        currentTicker = new ProgressTicker();
        TaskExecutor.execute(currentTicker);
    }

    protected void hideLoading() {
        // Setting the flag first makes any running ticker stop queuing progress once the overlay
        // is gone.
        loadingDone=true;

        if (loadingView!=null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quitActivity(UnityQuitActivityMessage message) {
        finish();
    }


    protected void initTitleBar() {
        // Inflated and added to the player like the loading overlay, then its views are looked up
        // through the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.unity_title, unityPlayer, false);
        unityPlayer.addView(view);
        titleView = (TextView)findViewById(R.id.header_coins_tv);
        // Starts with the coin total from DCApplication; later TitleMessage events replace this
        // text.
        titleView.setText(String.valueOf(DCApplication.getInstance().getCoins()));
        ImageView backButton = (ImageView)findViewById(R.id.back_home_iv);
        // Protected, so subclasses may override it; the default just finishes the activity.
        bindBackButton(backButton);
    }

    protected void bindBackButton(ImageView backButton) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnityGameActivity.this.finish();
            }
        });
    }

    @Override protected void onStop() {
        super.onStop();
        // Sound pauses only when AppVisibilityTracker reports that the app has left the
        // foreground, so stopping this activity for another one in the app keeps it playing.
        if (!AppVisibilityTracker.isInForeground()) {
            SoundManager.getInstance().pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unityPlayer.pause();
        UMGameAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        unityPlayer.resume();
        // Sound resumes on every resume, whatever paused it.
        SoundManager.getInstance().play();
        UMGameAgent.onResume(this);
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        unityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical trim level is passed to Unity.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            unityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        unityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        unityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multiple-character key events go straight to Unity. Other key events take the normal
        // dispatch path, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return unityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Key, touch and generic motion events here all go to Unity, and its return value decides
        // whether the event counts as handled.
        return unityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return unityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return unityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return unityPlayer.injectEvent(event);
    }


    // [IAP]
    public void handlePurchase(Bundle data) {

        // Missing string keys come back null from the bundle, and check_only defaults to false.
        String publicKey = data.getString("public_key");
        final String sku = data.getString("sku");
        final String productId = data.getString("product_id");
        final String userId = data.getString("user_id");
        final String price = data.getString("price");
        final String purchaseMethod = data.getString("purchase_method");
        final boolean checkOnly  = data.getBoolean("check_only", false);
        // Only the cash method goes through IapHelper first; any other method sends the request
        // straight to the shop service.
        if("cash".equals(purchaseMethod)) {
            // IapHelper is set up with this activity and the supplied key before purchase is
            // called.
            IapHelper.One.initWithActivity(this, publicKey);
            purchaseSubscription = IapHelper.One.purchase(productId)
                    .subscribe(new Consumer<IapHelper.IapResult>() {
                        @Override
                        public void accept(IapHelper.IapResult result) throws Exception {
                            onPurchaseResult(result);
                        }

                        public void onPurchaseResult(IapHelper.IapResult purchaseResult) throws Exception {

                            // A null result, or one without success, is reported to Unity as a
                            // failure for this product id and logged as a failed purchase.
                            if (purchaseResult == null || !purchaseResult.success) {
                                //fire failure callback

                                UnityPlayer.UnitySendMessage("static", "_OnPurchaseCallback", AppUnityBridge.getInstance().handleMsg(new PurchaseResult(productId, false)));
                                Analytics.logEvent("purchase",
                                        "sku", sku,
                                        "price", price,
                                        "result", "fail"
                                );
                            } else {

                                // On success the purchase is sent to the server. The "ok"
                                // analytics event below is logged right away, before the server
                                // has answered.
                                sendPurchase(userId, sku, purchaseMethod, price, checkOnly, purchaseResult);

                                Analytics.logEvent("purchase",
                                        "sku", sku,
                                        "price", price,
                                        "result", "ok");
                            }
                        }
                    });
        } else {
            // No billing result exists on this path; sendPurchase reads purchaseResult only in its
            // cash branch, so the null is never dereferenced.
            sendPurchase(userId, sku, purchaseMethod, price, checkOnly,null);
        }



    }

    /**
     * Builds a BossPurchaseRequest, sends it to ShopService and reports the server's answer to
     * Unity. Billing details, price and language are added only for the cash method.
     */
    private void sendPurchase(String userId, String sku, String purchaseMethod, String price, final boolean checkOnly, IapHelper.IapResult purchaseResult) {
        final BossPurchaseRequest request = new BossPurchaseRequest();
        if ("cash".equals(purchaseMethod)) {
            BossPurchaseData purchaseData = new BossPurchaseData();
            // purchaseResult is non-null here because the cash branch is reached only from the
            // success path of handlePurchase. Each nested billing object is still null-checked.
            TransactionDetails transactionDetails = purchaseResult.transactionDetails;
            if(transactionDetails != null) {
                PurchaseInfo purchaseInfo = transactionDetails.purchaseInfo;
                if(purchaseInfo != null) {
                    PurchaseData data = purchaseInfo.purchaseData;
                    if (data != null) {
                        request.productId = data.productId;
                        request.purchaseToken = data.purchaseToken;
                        request.packageName = data.packageName;
                        purchaseData.udid = data.productId;
                    }
                    // The raw response data is copied even when purchaseData is null.
                    purchaseData.data = purchaseInfo.responseData;
                }
            }
            try {
                // A price that parses gains a dollar sign through Float formatting, so "0.99"
                // becomes "$0.99" and "1" becomes "$1.0". An unparsable or null price is left
                // unchanged.
                float priceNum = Float.parseFloat(price);
                price = "$" + priceNum;
            } catch (Exception e) {
            }
            request.price = price;
            // Sends the device locale's language code, such as "en".
            request.language = getResources().getConfiguration().locale.getLanguage();
            request.purchaseData = purchaseData;
        }
        // Set for every method, while productId is filled only on the cash path and is what the
        // callbacks below report back.
        request.sku = sku;
        request.purchaseMethod = purchaseMethod;

        //fetch payment status
        ShopService service = ServiceFactory.getService(ShopService.class);

        service.purchase(userId,checkOnly,request,
                new ActionCallback<UserPackageResponse>() {

                    @Override
                    public void onSuccess(UserPackageResponse response) {
                        // Unless only checking, the returned packages go to Unity first, followed
                        // by the success callback.
                        if (!checkOnly) {
                            UserPackageObject object = new UserPackageObject();
                            object.GamePackages = response.userPackages;
                            UnityPlayer.UnitySendMessage("static", "_FetchUserPackageCallback", AppUnityBridge.getInstance().handleMsg(object));
                        }
                        UnityPlayer.UnitySendMessage("static", "_OnPurchaseCallback", AppUnityBridge.getInstance().handleMsg(new PurchaseResult(request.productId, true)));

                    }

                    @Override
                    public void onFailure(ActionException exception) {
                        // Any service failure is reported to Unity as an unsuccessful purchase of
                        // the same product id.
                        UnityPlayer.UnitySendMessage("static", "_OnPurchaseCallback", AppUnityBridge.getInstance().handleMsg(new PurchaseResult(request.productId, false)));
                    }

                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to IapHelper after the default handling.
        IapHelper.One.onActivityResult(requestCode, resultCode, data);
    }


    // Advances the loading bar every 30 ms until 98% or until loading is done.
    private class ProgressTicker implements Runnable {
        /**
         * Each ticker starts from 0, so a new loading phase restarts the bar.
         */
        int progress = 0;
        @Override
        public void run() {
            // Runs at most 99 steps, posting 0 through 98 about 30 ms apart. An uninterrupted load
            // therefore reaches 98% after roughly three seconds and stays there until hideLoading.
            while(progress <= 98 && !loadingDone && currentTicker == this) {
                Message message = new Message();
                message.what = UPDATE_LOADING_PROGRESS;
                message.arg1 = progress;
                // Sleeping before sending means even the first value, 0, appears only about 30 ms
                // after the start.
                SystemClock.sleep(30);
                // Checked again after the sleep so a ticker that finished or was replaced during
                // the wait posts nothing more.
                if (loadingDone || currentTicker != this) {
                    break;
                }
                handler.sendMessage(message);
                progress++;
            }
        }
    }
}
