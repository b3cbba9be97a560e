/* Stand-in for Tencent's X5 WebChromeClient (not served by any registry): an
 * android.webkit.WebChromeClient whose progress reports for an X5 WebView (the stand-in above)
 * reach the X5-typed onProgressChanged that callers override. */
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        if (view instanceof WebView) {
            onProgressChanged((WebView) view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }
}
