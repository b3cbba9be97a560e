/* Stand-in for the MoPub native ads SDK (not served by any registry): a native ad loader for one ad
 * unit. makeRequest "loads" a local static ad for the unit, with no network, and hands it to the
 * listener on the main thread; it fails when the unit id is empty or no registered renderer
 * supports the ad. Once destroyed, it hands on nothing more. */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String adUnitId;
    private final MoPubNativeNetworkListener networkListener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<MoPubAdRenderer>();
    private boolean destroyed;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.networkListener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest(RequestParameters requestParameters) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                StaticNativeAd staticAd = new StaticNativeAd(adUnitId);
                if (TextUtils.isEmpty(adUnitId) || !isSupported(staticAd)) {
                    if (networkListener != null) {
                        networkListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
                    }
                    return;
                }
                NativeAd nativeAd = new NativeAd(staticAd);
                staticAd.setOwner(nativeAd);
                if (networkListener != null) {
                    networkListener.onNativeLoad(nativeAd);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        renderers.clear();
    }

    private boolean isSupported(BaseNativeAd ad) {
        for (MoPubAdRenderer renderer : renderers) {
            if (renderer.supports(ad)) {
                return true;
            }
        }
        return false;
    }

    public interface MoPubNativeNetworkListener {

        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
