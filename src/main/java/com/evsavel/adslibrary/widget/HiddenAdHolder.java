/*
 * Holds a native ad layout that is registered with the ad platform, but this class never fills its
 * text or images. It doesn't override bind, so only the base class's choices-container and
 * platform-registration steps run. For Admob ads it also turns off clicks on the native ad view
 * and maps the title, icon and body without any call-to-action view.
 */
package com.evsavel.adslibrary.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evsavel.adslibrary.R;

import java.util.ArrayList;
import java.util.List;

public class HiddenAdHolder extends NativeAdHolder {

    private ImageView iconImage;
    /**
     * The view_hide_ad child, whose background NativeAdView sets to the configured color.
     */
    View hideView;
    private TextView titleText;
    private TextView contentText;

    HiddenAdHolder(Context context, View bannerView) {
        super(context, bannerView);

        this.iconImage = (ImageView) bannerView.findViewById(R.id.ad_icon_iv);
        this.hideView = bannerView.findViewById(R.id.view_hide_ad);
        this.titleText = (TextView) bannerView.findViewById(R.id.ad_title_tv);
        this.contentText = (TextView) bannerView.findViewById(R.id.ad_content_tv);
    }

    @Override
    List<View> getClickableViews() {
        List<View> views = new ArrayList<>();
        views.add(this.titleText);
        views.add(this.iconImage);
        views.add(this.contentText);
        return views;
    }

    @Override
    void registerViews(NativeContentAdView views) {
        // Makes the NativeContentAdView itself not clickable before mapping its child views.
        views.setClickable(false);
        views.setBodyView(this.contentText);
        views.setLogoView(this.iconImage);
        views.setHeadlineView(this.titleText);
    }

    @Override
    int getNativeContentAdViewId() {
        return R.id.nativeContentAdView;
    }

    @Override
    int getWordsContainerId() {
        return 0;
    }

}
