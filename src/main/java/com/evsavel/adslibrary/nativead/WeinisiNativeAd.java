/*
 * Serves native ads through the library's AdsClient rather than a network SDK. The app id is taken
 * from AdsManager's tag when the object is built. load asks for one ad under that app id and
 * placement, keeps the first returned item and reports the outcome. Getters read fields of that
 * item, and registerView makes the given view open the item's content link when tapped.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.evsavel.adslibrary.AdsManager;
import com.evsavel.adslibrary.AdsPlatform;
import com.evsavel.adslibrary.api.AdResponse;
import com.evsavel.adslibrary.api.AdsClient;
import com.evsavel.adslibrary.api.model.NativeAdItem;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.network.ActionException;

import java.util.List;

public class WeinisiNativeAd extends AbstractNativeAd {

    private Context context;
    private AdsClient client = new AdsClient();
    private NativeAdItem adItem;
    private String appId;

    public WeinisiNativeAd(Context context, String placementId) {
        this.context = context;
        // The tag is read only once, so a tag set on AdsManager afterwards does not reach this
        // instance.
        appId = AdsManager.getInstance().getTag();
    }

    @Override
    public void load(final String placementId) {
        this.placementId = placementId;
        // With no app id, no request is made and the failure is reported synchronously, inside the
        // load call.
        if (TextUtils.isEmpty(appId)) {
            if (listener != null) {
                listener.onAdFailed(WeinisiNativeAd.this);
            }
            return;
        }
        client.requestAds(placementId, 1, appId, new ActionCallback<AdResponse>() {

            @Override
            public void onSuccess(AdResponse response) {
                // A response with no data, no ads list or an empty list counts as a failure, and
                // adItem keeps its previous value.
                if (response.data == null || response.data.ads == null || response.data.ads.isEmpty()) {
                    if (listener != null) {
                        listener.onAdFailed(WeinisiNativeAd.this);
                    }
                } else {
                    adItem = response.data.ads.get(0);
                    if (listener != null) {
                        listener.onAdLoaded(WeinisiNativeAd.this);
                    }
                }
            }

            @Override
            public void onFailure(ActionException e) {
                if (listener != null) {
                    listener.onAdFailed(WeinisiNativeAd.this);
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return adItem.appName;
    }

    @Override
    public String getDescription() {
        return adItem.description;
    }

    @Override
    public String getIconUrl() {
        return adItem.icon;
    }

    @Override
    public String getImageUrl() {
        return adItem.pictureUrl;
    }

    @Override
    public View getMediaView() {
        return null;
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
        // Every ad returns this fixed label rather than a value taken from adItem.
        return "Install Now";
    }

    @Override
    public AdsPlatform getPlatform() {
        return AdsPlatform.Weinisi;
    }

    @Override
    public void registerView(View view, List<View> list) {
        // This replaces any OnClickListener already set on the view. The click listener is
        // notified before the link is opened, so it fires even when opening fails below.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
                // Open the ad's target link
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adItem.content));
                    // The stored context need not be an Activity, and Android requires the
                    // new-task flag to start an activity from a non-Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void destroy() {

    }
}
