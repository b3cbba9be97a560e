/*
 * Robolectric test of BridgeWebView's two-way messaging between Java and page JavaScript. The
 * bridge script is injected from assets. A Java handler is registered, and the "AndroidBridge"
 * interface object is used to act as the page. The test checks three things: a Java call made
 * before page load is held until onPageFinished; a page call reaches its handler and the reply is
 * evaluated back with the page's callback id; a page response reaches the Java callback.
 */
package com.evsavel.giftcommon.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {

    @Test
    public void pageCallReachesHandlerAndBothWaysGetTheirReply() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeWebView view = new BridgeWebView(activity, null);
        // The asset script is stored on the view as bridgeScript, to be evaluated into the page.
        WebViewJsInjector.injectAssetJs(view, "WebViewJavascriptBridge.js");
        assertTrue(view.bridgeScript.contains("window.WebViewJavascriptBridge"));
        final List<String> seen = new ArrayList<>();
        view.registerHandler("clickToRedeem", (data, callback) -> {
            seen.add(data);
            callback.onResult("{\"status\":1}");
        });
        // The interface object registered under "AndroidBridge" is fetched so its methods can be
        // called directly, as page script would call them.
        BridgeWebView.PageSide page = (BridgeWebView.PageSide) shadowOf(view).getJavascriptInterface("AndroidBridge");
        // A call made before the page has loaded waits for its bridge.
        view.callHandler("updateCoins", "{\"coins\":5}", seen::add);
        assertEquals(null, shadowOf(view).getLastEvaluatedJavascript());
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://localhost/page");
        // Once the page finishes loading, the queued message is evaluated with its handler name in
        // the payload.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"handlerName\":\"updateCoins\""));

        // js_cb_1 is the page's callback id. The handler's reply goes back as responseData under
        // that responseId, with its quotes escaped inside the JSON string.
        page.send("clickToRedeem", "{\"card\":\"gift_card_5\"}", "js_cb_1");
        // Handler calls from the page are delivered through the main looper, so it is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[{\"card\":\"gift_card_5\"}]", seen.toString());
        assertEquals("WebViewJavascriptBridge._handleMessageFromNative({\"responseId\":\"js_cb_1\",\"responseData\":\"{\\\"status\\\":1}\"});",
                shadowOf(view).getLastEvaluatedJavascript());

        // java_cb_1 is the callback id the earlier callHandler received, so "ok" reaches seen::add
        // as its second entry.
        page.respond("java_cb_1", "ok");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok", seen.get(1));
    }
}
