/* Stand-in for Tencent's X5 WebViewClient (not served by any registry): an
 * android.webkit.WebViewClient whose page reports for an X5 WebView (the stand-in beside it)
 * reach the X5-typed methods that callers override. */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

/**
 * Unlike Tencent's X5 class, extends the platform WebViewClient and passes page start, finish and
 * error to the X5-typed methods only for the stub WebView; other views get nothing.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        if (view instanceof WebView) {
            onPageStarted((WebView) view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        if (view instanceof WebView) {
            onPageFinished((WebView) view, url);
        }
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, final android.webkit.WebResourceRequest request,
                                final android.webkit.WebResourceError error) {
        if (view instanceof WebView) {
            onReceivedError((WebView) view, new WebResourceRequest() {
                @Override
                public boolean isForMainFrame() {
                    return request.isForMainFrame();
                }
            }, new WebResourceError() {
                @Override
                public CharSequence getDescription() {
                    return error.getDescription();
                }
            });
        }
    }
}
