package com.obrorio.android.views.webcontainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The offer wall's web page. Its context is a MutableContextWrapper, so a view loaded ahead can
 * move into the activity that shows it. The page acts through links of the form
 * tp://action?parameters: closeOfferwallView, openOfferwallView, setCustomerFlowId and setFlowId
 * go to the event listener. Back goes back in the page, and closes the view on its first page.
 */
public class WebContainerView extends WebView {

    public interface WebContainerEventListener {
        void handleCloseOfferwallView(String parameters);

        void handleOpenOfferwallView(String parameters);

        void setCustomerFlowId(String customerFlowId);

        void setFlowId(String flowId);
    }

    private WebContainerEventListener listener;

    /**
     * vic and containerConfig name the view and its look for the host; the page itself draws
     * everything here.
     */
    public WebContainerView(Context context, String vic, String containerConfig) {
        super(new MutableContextWrapper(context));
    }

    public void setOnEventListener(WebContainerEventListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the page; the page brings its own navigation bar, so navBarUrl is not loaded apart.
     */
    public void load(String url, String navBarUrl) {
        loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initialize() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new ActionClient());
        requestFocus();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        if (canGoBack()) {
            goBack();
        } else {
            listener.handleCloseOfferwallView(null);
        }
        return true;
    }

    private final class ActionClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith("tp://")) {
                return false;
            }
            Uri action = Uri.parse(url);
            String parameters = action.getQuery();
            if ("closeOfferwallView".equals(action.getHost())) {
                listener.handleCloseOfferwallView(parameters);
            } else if ("openOfferwallView".equals(action.getHost())) {
                listener.handleOpenOfferwallView(parameters);
            } else if ("setCustomerFlowId".equals(action.getHost())) {
                listener.setCustomerFlowId(parameters);
            } else if ("setFlowId".equals(action.getHost())) {
                listener.setFlowId(parameters);
            }
            return true;
        }
    }
}
