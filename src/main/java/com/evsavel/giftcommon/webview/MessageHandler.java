package com.evsavel.giftcommon.webview;

/**
 * Handles a call that the page makes to a handler registered on a BridgeWebView; the page gets
 * what is passed to the callback.
 */
public interface MessageHandler {

    void handle(String data, JsCallback callback);
}
