package com.evsavel.giftcommon.webview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gives a BridgeWebView the page side of the bridge, a script from the app's assets, which it
 * runs in every page it loads.
 */
public class WebViewJsInjector {

    public static void injectAssetJs(BridgeWebView webView, String assetName) {
        try (InputStream in = webView.getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            webView.bridgeScript = out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("Missing asset " + assetName, e);
        }
    }
}
