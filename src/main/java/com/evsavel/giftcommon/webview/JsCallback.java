package com.evsavel.giftcommon.webview;

/**
 * Carries one reply across the bridge.
 */
public interface JsCallback {

    void onResult(String data);
}
