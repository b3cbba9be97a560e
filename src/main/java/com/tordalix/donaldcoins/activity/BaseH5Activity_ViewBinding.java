/*
 * Binds BaseH5Activity's web view, progress bar and loading layout by id. Each lookup is required
 * and type-checked, so a missing view or one of the wrong class throws at construction. unbind
 * nulls all three fields and the target, and after that the null checks in registerHandler,
 * callHandler and onDestroy make those calls skip the web view.
 */
package com.tordalix.donaldcoins.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.widget.progress.HorizontalProgressBar;
import com.evsavel.giftcommon.webview.BridgeWebView;

public class BaseH5Activity_ViewBinding implements Unbinder {
    private BaseH5Activity target;

    @UiThread
    public BaseH5Activity_ViewBinding(BaseH5Activity target, View source) {
        this.target = target;

        target.bridgeWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'bridgeWebView'", BridgeWebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'mProgressBar'", HorizontalProgressBar.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseH5Activity target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bridgeWebView = null;
        target.mProgressBar = null;
        target.loadingLayout = null;
    }
}
