/*
 * Adapts a Mobvista native handler to AbstractNativeAd. The constructor configures the handler to
 * request a single ad for the placement. load records the placement id, installs a listener and
 * starts the request; the listener stores the first returned Campaign before notifying the load
 * listener. Getters, getMediaView and registerView all read that Campaign, so they need a prior
 * successful load.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.evsavel.adslibrary.AdsPlatform;

import java.util.List;
import java.util.Map;

public class MobvistaNativeAd extends AbstractNativeAd {

    private MvNativeHandler handler;
    private Context context;
    private Campaign campaign;

    public MobvistaNativeAd(Context context, String placementId) {
        this.context = context;
        Map<String, Object> properties = MvNativeHandler.getNativeProperties(placementId);
        // Asks for one ad per request; only the first campaign of any result list is used.
        properties.put("ad_num", 1);
        handler = new MvNativeHandler(properties, context);
    }

    @Override
    public void load(String placementId) {
        this.placementId = placementId;
        // A fresh listener replaces any earlier one on every load call, and it is installed before
        // handler.load starts the request.
        handler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> list, int i) {
                // A null or empty list counts as a failed load, and campaign keeps its previous
                // value, which is null on the first load.
                if (list == null || list.isEmpty()) {
                    if (listener != null) {
                        listener.onAdFailed(MobvistaNativeAd.this);
                    }
                } else {
                    campaign = list.get(0);
                    if (listener != null) {
                        listener.onAdLoaded(MobvistaNativeAd.this);
                        Log.e("nativeAd", "mobvista_load");
                    }
                }


            }

            @Override
            public void onAdLoadError(String s) {
                if (listener != null) {
                    listener.onAdFailed(MobvistaNativeAd.this);
                }
            }

            @Override
            public void onAdClick(Campaign campaign) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {
                // Frame results are only logged and do not change campaign or notify any listener.
                Log.e("nativeAd", "onAdFramesLoaded" + list);
            }
        });
        handler.load();
    }

    @Override
    public String getTitle() {
        return campaign.getAppName();
    }

    @Override
    public String getDescription() {
        return campaign.getAppDesc();
    }

    @Override
    public String getIconUrl() {
        return campaign.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return campaign.getImageUrl();
    }

    @Override
    public View getMediaView() {
        // For every other campaign type this returns null; for type 3 the returned view is an
        // AdChoicesView built from the campaign's embedded ad.
        com.facebook.ads.AdChoicesView mediaView = null;
        // Campaigns of type 3 carry a Facebook native ad
        if (campaign.getType() == 3) {
            NativeAd ad = (NativeAd) campaign.getNativead();
            mediaView = new com.facebook.ads.AdChoicesView(context, ad);
        }
        return mediaView;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public String getCallToAction() {
        return campaign.getAdCall();
    }

    @Override
    public AdsPlatform getPlatform() {
        return AdsPlatform.Mobvista;
    }

    @Override
    public void registerView(View root, List<View> list) {
        // Hands the root view, the given views and the loaded campaign to the handler, which
        // reports clicks back through onAdClick.
        handler.registerView(root, list, campaign);
    }

    @Override
    public void destroy() {
    }
}
