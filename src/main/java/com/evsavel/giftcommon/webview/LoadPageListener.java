package com.evsavel.giftcommon.webview;

/**
 * Follows the pages a BridgeWebView loads.
 */
public interface LoadPageListener {

    void onLoadStart();

    void onLoadFinished();

    void onLoadError(String error);
}
