/*
 * All work runs on the main thread and uses two maps: page-callable handlers by name, and pending
 * Java callbacks by generated id. Outgoing messages queue in startupMessages until the first
 * onPageFinished has injected the bridge script; after that they go straight to
 * evaluateJavascript. Calls from the page land on a background thread and are posted to
 * mainHandler before either map is touched.
 */
package com.evsavel.giftcommon.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A web view with a two-way bridge to its page. The page script (WebViewJavascriptBridge.js,
 * given by WebViewJsInjector) calls the handlers registered here and answers the calls made with
 * callHandler; both travel as JSON messages through the AndroidBridge interface one way and
 * WebViewJavascriptBridge._handleMessageFromNative the other.
 */
public class BridgeWebView extends WebView {

    /**
     * Set from outside this class; when it is null, no bridge script is injected.
     */
    String bridgeScript;

    private final Map<String, MessageHandler> handlers = new HashMap<>();
    /**
     * Holds one entry per callHandler call that has a callback, until the page responds to that
     * id.
     */
    private final Map<String, JsCallback> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Messages sent before the first page has its bridge; it gets them once it has. */
    private List<String> startupMessages = new ArrayList<>();
    private LoadPageListener loadPageListener;
    /**
     * Pre-incremented, so the first id is java_cb_1, and ids are unique within this view.
     */
    private int lastCallbackId;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // JavaScript must be enabled, or neither the bridge script nor the AndroidBridge calls
        // would run.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new PageSide(), "AndroidBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (loadPageListener != null) {
                    loadPageListener.onLoadStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Injected again after every page load, because navigating discards the previous
                // page's scripts.
                if (bridgeScript != null) {
                    evaluateJavascript(bridgeScript, null);
                }
                // Queued messages run after the bridge script, so _handleMessageFromNative exists.
                // Setting the list to null makes sendToPage evaluate directly from then on,
                // including during later page loads.
                if (startupMessages != null) {
                    for (String script : startupMessages) {
                        evaluateJavascript(script, null);
                    }
                    startupMessages = null;
                }
                if (loadPageListener != null) {
                    loadPageListener.onLoadFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures reach the listener, and failed subresources are
                // ignored. A null description is reported as "null".
                if (request.isForMainFrame() && loadPageListener != null) {
                    loadPageListener.onLoadError(String.valueOf(error.getDescription()));
                }
            }
        });
    }

    public void setLoadPageListener(LoadPageListener listener) {
        loadPageListener = listener;
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        // A second registration under the same name replaces the first.
        handlers.put(handlerName, handler);
    }

    /**
     * Calls a handler that the page registered; its answer goes to the callback.
     */
    public void callHandler(String handlerName, String data, JsCallback callback) {
        // For example, the third callHandler("getUser", "{}", cb) sends
        // {"handlerName":"getUser","data":"{}","callbackId":"java_cb_3"}, with data kept as a JSON
        // string.
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "java_cb_" + (++lastCallbackId);
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        sendToPage(message);
    }

    private void sendToPage(JSONObject message) {
        // The JSONObject's text is a JavaScript object literal, so the page receives an object,
        // not a string.
        String script = "WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        if (startupMessages != null) {
            startupMessages.add(script);
        } else {
            evaluateJavascript(script, null);
        }
    }

    /**
     * What the page script calls; the page calls from its own thread, so the work moves to the
     * main thread.
     */
    class PageSide {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An unknown name is dropped silently, and the page's callback never gets an
                    // answer.
                    MessageHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    handler.handle(data, new JsCallback() {
                        @Override
                        public void onResult(String result) {
                            // A page call without a callback id still runs its handler, but
                            // nothing is sent back.
                            if (callbackId == null || callbackId.isEmpty()) {
                                return;
                            }
                            JSONObject message = new JSONObject();
                            try {
                                // The page's own callbackId is echoed as responseId so the page
                                // script can match the answer.
                                message.put("responseId", callbackId);
                                message.put("responseData", result);
                            } catch (JSONException e) {
                                throw new IllegalArgumentException(e);
                            }
                            sendToPage(message);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Removing the entry makes each callback fire at most once; unknown or
                    // repeated ids are ignored.
                    JsCallback callback = callbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onResult(data);
                    }
                }
            });
        }
    }
}
