/*
 * Binds a native ad to a layout with an icon, cover image, title and call-to-action button. After
 * the base bind refills the choices container and registers the ad by platform, this class loads
 * both images without caching and sets the texts. NativeAdView styles the public actionButton and
 * titleBackground right after construction.
 */
package com.evsavel.adslibrary.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evsavel.adslibrary.R;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;
import com.evsavel.giftcommon.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeActionAdHolder extends NativeAdHolder {

    private final ImageView iconImage;
    private final ImageView coverImage;
    private final TextView titleText;
    /**
     * Public so NativeAdView can give it the rightBtnBg drawable.
     */
    public final TextView actionButton;
    /**
     * Public so NativeAdView can color it with the bgColor value.
     */
    public final LinearLayout titleBackground;

    NativeActionAdHolder(Context context, View rootView) {
        super(context, rootView);

        this.iconImage = (ImageView) rootView.findViewById(R.id.ad_icon_iv);
        this.coverImage = (ImageView) rootView.findViewById(R.id.ad_cover_iv);
        this.titleText = (TextView) rootView.findViewById(R.id.ad_title_tv);
        this.actionButton = (TextView) rootView.findViewById(R.id.ad_action_tv);
        this.titleBackground = (LinearLayout) rootView.findViewById(R.id.ad_title_bg);
    }

    @Override
    void bind(AbstractNativeAd ad) {
        super.bind(ad);

        // Placeholders show until each image loads: the icon uses placeholdericon and the cover
        // uses ad_placeholder.
        ImageUtils.loadImageNoCache(this.context, ad.getIconUrl(), R.drawable.placeholdericon, this.iconImage);
        ImageUtils.loadImageNoCache(this.context, ad.getImageUrl(), R.drawable.ad_placeholder, this.coverImage);
        this.titleText.setText(ad.getTitle());
        this.actionButton.setText(ad.getCallToAction());
    }

    @Override
    List<View> getClickableViews() {
        List<View> views = new ArrayList<>();
        views.add(this.titleText);
        views.add(this.actionButton);
        views.add(this.iconImage);
        views.add(this.coverImage);
        return views;
    }

    @Override
    void registerViews(NativeContentAdView views) {
        views.setHeadlineView(this.titleText);
        // The cover image is mapped as the Admob body view; this holder sets no description text.
        views.setBodyView(this.coverImage);
        views.setLogoView(this.iconImage);
        views.setCallToActionView(this.actionButton);
    }

    @Override
    int getNativeContentAdViewId() {
        return R.id.nativeContentAdView;
    }


    @Override
    int getWordsContainerId() {
        return R.id.ad_words_ll;
    }
}
