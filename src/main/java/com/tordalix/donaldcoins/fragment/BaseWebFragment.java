/*
 * Hosts a JavaScript-bridged web view in a fragment and switches between a loading layout, the
 * page and an error view as load callbacks arrive. onCreateView inflates and binds the views.
 * onActivityCreated then injects the bridge script, registers this fragment as the load listener
 * and feeds load progress into the horizontal bar, so binding must come first. onLoadFinished and
 * onLoadError set the loadComplete and errorOccurred flags. showPage reads errorOccurred on the UI
 * thread to choose between the error view and the page, and retry clears both flags. Subclasses
 * can hook exit through onBeforeExit and extend retry.
 */
package com.tordalix.donaldcoins.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.widget.CommonTitleBar;
import com.tordalix.donaldcoins.widget.loadingprogress.ArcProgressTextDrawer;
import com.tordalix.donaldcoins.widget.progress.HorizontalProgressBar;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.webview.BridgeWebView;
import com.evsavel.giftcommon.webview.JsCallback;
import com.evsavel.giftcommon.webview.LoadPageListener;
import com.evsavel.giftcommon.webview.MessageHandler;
import com.evsavel.giftcommon.webview.WebViewJsInjector;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Universal webpage fragment that handles loading, failure
 *
 * Corresponding layout: {@link R.layout.sw_activity_base_h5}
 */
public class BaseWebFragment extends Fragment implements LoadPageListener {

    //region Fields
    protected CommonTitleBar titleBar;

    /**
     * Public and null-checked by both handler methods, so those calls do nothing before bindViews
     * runs or if the layout has no such view.
     */
    public BridgeWebView webView;
    public View loadingLayout;
    private View errorView;

    /**
     * Set true by onLoadFinished and reset to false by retry.
     */
    protected boolean loadComplete = false;
    protected boolean loadFinished;
    /**
     * Set by onLoadError and cleared by retry; showPage reads it to show the error view instead of
     * the web view.
     */
    protected boolean errorOccurred;
    /**
     * Controls the title bar only on a successful showPage; on error the title bar is forced
     * visible.
     */
    public boolean titleBarVisible = false;
    private HorizontalProgressBar progressBar = null;
    //endregion

    //region Lifecycle
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container's layout params are not
        // applied to the root.
        View contentView = inflater.inflate(R.layout.sw_activity_base_h5, null);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logs an open event each time the fragment's activity is created, not once per page load.
        Analytics.logEvent("crane_machine", "action", "open");

        // The bridge script is loaded from assets into the web view so that the handler calls
        // below have a page-side counterpart.
        WebViewJsInjector.injectAssetJs(this.webView, "WebViewJavascriptBridge.js");
        webView.setLoadPageListener(this);
        new ArcProgressTextDrawer(getContext()).setTextColor("#b7defe");

        // Forwards progress values from 0 to 100 to the bar; this relies on bindViews having set
        // progressBar.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setPercent(newProgress);
            }
        });
    }
    //endregion

    //region Public APIs
    public void callHandler(String handlerName, MessageHandler callback) {
        // Despite the method name, this registers callback under handlerName so page JavaScript
        // can invoke it.
        if (webView != null) {
            webView.registerHandler(handlerName, callback);
        }
    }

    public void callHandlerWithData(String handlerName, String data, JsCallback callback) {
        if (webView != null) {
            // Sends data to the page-side handler named handlerName, and callback receives the
            // reply.
            webView.callHandler(handlerName, data, callback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the coin balance on every resume, so changes made elsewhere show when the user
        // returns.
        if (titleBar != null)
            refreshTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Child views are removed before destroy so the web view is torn down empty.
            webView.removeAllViews();
            webView.destroy();
        }
        if (progressBar != null)
            progressBar = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    //endregion

    //region Internal APIs
    protected void onBeforeExit() {
    }

    /**
     * Wires the error view to retry and, through setupTitleBar, the title bar's left button to
     * exitPage.
     */
    private void bindViews(View contentView) {
        this.loadingLayout = contentView.findViewById(R.id.loading_layout);
        this.titleBar = (CommonTitleBar) contentView.findViewById(R.id.commonTitleBar);
        this.progressBar = (HorizontalProgressBar) contentView.findViewById(R.id.loading_progress_bar);
        this.webView = (BridgeWebView) contentView.findViewById(R.id.webView);
        this.errorView = contentView.findViewById(R.id.errorView);
        this.errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        setupTitleBar();
    }

    private void setupTitleBar() {
        this.titleBar.getIvLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    /**
     * The sound plays first, then the subclass hook runs, then the hosting activity finishes.
     */
    protected void exitPage() {
        SoundManager.getInstance().playSound(0);
        onBeforeExit();
        getActivity().finish();
    }

    /**
     * Posts to the UI thread because load callbacks may arrive on another thread; it does nothing
     * if the fragment is detached.
     */
    public void showPage() {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if  (progressBar != null)
                        progressBar.hide();
                    loadingLayout.setVisibility(View.GONE);
                    titleBar.setVisibility(titleBarVisible ? View.VISIBLE : View.GONE);

                    // The error branch overrides titleBarVisible so the title bar with its exit
                    // button stays reachable.
                    if (errorOccurred) {
                        errorView.setVisibility(View.VISIBLE);
                        titleBar.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    } else {
                        webView.setVisibility(View.VISIBLE);

                    }
                }
            });
    }

    /**
     * Hides the title bar and the page and shows the loading layout; like showPage, it does
     * nothing when detached.
     */
    public void showLoading() {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Pushes the bar to 100 before showPage hides it, then stops the title bar's loading
     * indicator.
     */
    @Override
    public void onLoadFinished() {
        loadComplete = true;
        progressBar.setPercent(100);
        showPage();
        if (titleBar != null)
            titleBar.hideLoading();
    }

    /**
     * Only records the error and logs it; the error view appears when showPage next runs.
     */
    @Override
    public void onLoadError(String url) {
        errorOccurred = true;
        Analytics.logEvent("crane_machine", "action", "pageError");
        if (titleBar != null)
            titleBar.hideLoading();
    }

    @Override
    public void onLoadStart() {
    }

    /**
     * The base version clears state and hides the error view but starts no reload; subclasses
     * extend it.
     */
    protected void retry() {
        this.errorOccurred = false;
        this.loadComplete = false;
        errorView.setVisibility(View.GONE);
    }

    /**
     * The coin count comes from the application singleton.
     */
    protected void refreshTitle() {
        titleBar.setCoins(DCApplication.getInstance().getCoins());
    }
    //endregion
}
