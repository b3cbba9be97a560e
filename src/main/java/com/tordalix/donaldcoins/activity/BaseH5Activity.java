/*
 * Base activity for screens that show a page in a BridgeWebView. onCreate sets a fixed layout,
 * binds views, injects the bridge script, wires the title bar back button and load progress,
 * enters immersive mode and prefetches two hidden ad placements. The load callbacks share
 * hasError, isLoaded and loadStartTime: onLoadStart resets the error state and starts timing,
 * onLoadError marks the failure, and onLoadFinished shows the content and logs how long the load
 * took. showContent and showLoading swap between the loading layout, the web view and the error
 * view, and background sound is resumed or paused according to whether the app is in the
 * foreground.
 */
package com.tordalix.donaldcoins.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.common.AppVisibilityTracker;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.widget.CommonTitleBar;
import com.tordalix.donaldcoins.widget.loadingprogress.ArcProgressTextDrawer;
import com.tordalix.donaldcoins.widget.progress.HorizontalProgressBar;
import com.evsavel.adslibrary.util.AdsConfigLoader;
import com.evsavel.adslibrary.widget.NativeAdView;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.webview.JsCallback;
import com.evsavel.giftcommon.webview.MessageHandler;
import com.evsavel.giftcommon.webview.BridgeWebView;
import com.evsavel.giftcommon.webview.LoadPageListener;
import com.evsavel.giftcommon.webview.WebViewJsInjector;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseH5Activity extends AppCompatActivity implements LoadPageListener {

    /**
     * Set by onLoadError, cleared by onLoadStart, and read by showContent to choose between the
     * error view and the web view.
     */
    protected boolean hasError;
    /**
     * Set true by onLoadFinished and not reset anywhere in this class.
     */
    protected boolean isLoaded = false;

    @BindView(R.id.webView)
    protected BridgeWebView bridgeWebView;

    /**
     * While true, onResume does not resume background sound; this class never sets it.
     */
    protected boolean shouldRefresh = false;

    protected CommonTitleBar titleBar;
    /**
     * Decides title bar visibility after a successful load; on error showContent shows the bar
     * regardless.
     */
    protected boolean titleBarVisible = false; //handle title bar visible stand alone

    /**
     * Wall-clock milliseconds recorded in onLoadStart and subtracted by both onLoadFinished and
     * onLoadError.
     */
    protected long loadStartTime;

    @BindView(R.id.loading_progress_bar)
    HorizontalProgressBar mProgressBar;

    @BindView(R.id.loading_layout)
    protected RelativeLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sw_activity_base_h5);

        // Binding must follow setContentView, because the bound views are looked up in that layout
        // and bridgeWebView is used on the next line.
        ButterKnife.bind(this);

        // The bridge script comes from assets; registerHandler and callHandler below send messages
        // through the same bridgeWebView.
        WebViewJsInjector.injectAssetJs(bridgeWebView, "WebViewJavascriptBridge.js");

        titleBar = (CommonTitleBar) findViewById(R.id.commonTitleBar);
        setupTitleBar();

        bridgeWebView.setLoadPageListener(this);
        new ArcProgressTextDrawer(this).setTextColor("#b7defe");
        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // The chrome client reports progress as a percentage from 0 to 100, which is
                // passed straight to the progress bar.
                mProgressBar.setPercent(i);
            }
        });
        setupImmersiveMode();
        setupNativeAds();
    }

    /**
     * Each hidden ad view gets its placement key before the list is passed to prefetchPlacements,
     * which receives the views themselves.
     */
    private void setupNativeAds() {
        List<NativeAdView> adViewList = new ArrayList<NativeAdView>();
        NativeAdView adView1 = (NativeAdView) findViewById(R.id.native_ad_hide_1);
        NativeAdView adView2 = (NativeAdView) findViewById(R.id.native_ad_hide_2);
        adView1.setPlacementKey("so_scratch_1");
        adView2.setPlacementKey("so_scratch_2");
        adViewList.add(adView1);
        adViewList.add(adView2);

        AdsConfigLoader.prefetchPlacements(adViewList);
    }

    private void setupTitleBar() {
        titleBar.getIvLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Does nothing when bridgeWebView is null, as it is after the binding is cleared.
     */
    protected void registerHandler(String handlerName, MessageHandler handler) {
        if (bridgeWebView != null) {
            bridgeWebView.registerHandler(handlerName, handler);
        }
    }

    protected void callHandler(String jsHandlerName, String param, JsCallback callBack) {
        if(bridgeWebView != null){
            bridgeWebView.callHandler(jsHandlerName, param, callBack);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears child views and then destroys the web view after the activity has been torn down.
        if (bridgeWebView != null) {
            bridgeWebView.removeAllViews();
            bridgeWebView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(titleBar != null) {
            updateTitleBar();
        }
        // onStop pauses sound only when the whole app has left the foreground, so moving between
        // this app's screens keeps the sound playing.
        if (!shouldRefresh && AppVisibilityTracker.isInForeground()) {
            SoundManager.getInstance().play();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!AppVisibilityTracker.isInForeground()) {
            SoundManager.getInstance().pause();
        }
    }

    /**
     * Plays sound 0, gives subclasses the onBeforeFinish hook, then finishes; the title bar back
     * button also ends up here.
     */
    protected void goBack() {
        SoundManager.getInstance().playSound(0);
        onBeforeFinish();
        finish();
    }

    protected void onBeforeFinish(){

    }

    /**
     * On error the title bar is forced visible, keeping its back button reachable while the web
     * view is hidden; otherwise titleBarVisible decides.
     */
    protected void showContent() {
        if(mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        titleBar.setVisibility(titleBarVisible ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (hasError) {
            findViewById(R.id.errorView).setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            bridgeWebView.setVisibility(View.GONE);
        } else {
            bridgeWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread; it reverses showContent by
     * hiding the title bar and web view and showing the loading layout.
     */
    protected void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                titleBar.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                bridgeWebView.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so inflated views get its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void updateTitleBar() {
        // Reads the current coin count from the application object on each call.
        titleBar.setCoins(DCApplication.getInstance().getCoins());
    }

    @Override
    public void onLoadFinished(){
        // showContent still honours hasError, so an error reported earlier in the same load shows
        // the error view here. The progress bar is set to 100 after it has already been hidden.
        isLoaded = true;
        showContent();

        if (titleBar != null) {
            titleBar.hideLoading();
        }
        mProgressBar.setPercent(100.0F);
        Analytics.logEvent("h5", "load", "finished");

        if (bridgeWebView != null) {
            // Example: a start time of 1000 ms and a finish at 3500 ms logs 2500; the long is cast
            // to int for the event value.
            long elapsed = Calendar.getInstance().getTimeInMillis() - loadStartTime;
            //h5 加载时长
            Analytics.logEvent("h5_load", "destination", bridgeWebView.getUrl(), "result", "succ", (int) elapsed);
        }

    }

    @Override
    public void onLoadError(String error){

        // Only records the failure and logs it; the error view appears once showContent runs.
        hasError = true;

        if (titleBar != null) {
            titleBar.hideLoading();
        }
        Analytics.logEvent("h5", "load", "error", "error", error);
        if (bridgeWebView != null) {
            long elapsed = Calendar.getInstance().getTimeInMillis() - loadStartTime;
            //h5 加载时长
            Analytics.logEvent("h5_load", "destination", bridgeWebView.getUrl(), "result", "fail", (int) elapsed);
        }
    }

    @Override
    public void onLoadStart(){
        hasError = false;
        // The error view from an earlier failed load is hidden as soon as a new load starts.
        findViewById(R.id.errorView).setVisibility(View.GONE);
        Analytics.logEvent("h5", "load", "start");
        loadStartTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Before KitKat a raw flag value is applied; from KitKat the navigation bar is hidden in
     * sticky immersive mode.
     */
    protected void setupImmersiveMode() {
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            getWindow().getDecorView().setSystemUiVisibility(8);
        }else{
            // hide the navigation bar in sticky immersive mode
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // Whenever system UI visibility changes, a full mask is re-applied so hidden bars are
        // hidden again; only the KitKat and later mask includes IMMERSIVE_STICKY.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        int mask = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_FULLSCREEN | View.STATUS_BAR_HIDDEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                        getWindow().getDecorView().setSystemUiVisibility(mask);
                    }
                });
    }


}
