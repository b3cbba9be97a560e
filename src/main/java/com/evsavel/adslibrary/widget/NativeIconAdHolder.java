/*
 * Binds a native ad to the default icon layout, which shows a title, an icon and a cover image.
 * After the base bind handles the choices container and the platform registration, both images
 * load without caching behind placeholders and the title text is set. All three views are
 * clickable, and for Admob they are mapped as headline, logo and body.
 */
package com.evsavel.adslibrary.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evsavel.adslibrary.R;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;
import com.evsavel.giftcommon.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeIconAdHolder extends NativeAdHolder {

    private ImageView adIcon;
    private ImageView adCover;
    private TextView adTitle;

    /**
     * Looks up the same ids the base constructor already found, keeping private references for
     * this layout.
     */
    NativeIconAdHolder(Context context, View rootView) {
        super(context, rootView);
        this.adIcon = (ImageView) rootView.findViewById(R.id.ad_icon_iv);
        this.adCover = (ImageView) rootView.findViewById(R.id.ad_cover_iv);
        this.adTitle = (TextView) rootView.findViewById(R.id.ad_title_tv);
    }

    @Override
    void bind(AbstractNativeAd ad) {
        super.bind(ad);
        ImageUtils.loadImageNoCache(this.context, ad.getIconUrl(), R.drawable.placeholdericon, this.adIcon);
        ImageUtils.loadImageNoCache(this.context, ad.getImageUrl(), R.drawable.ad_placeholder, this.adCover);
        this.adTitle.setText(ad.getTitle());
    }

    /**
     * For non-Admob ads AdsManager registers all three views, so each of them is registered for
     * clicks.
     */
    @Override
    List<View> getClickableViews() {
        List<View> views = new ArrayList<>();
        views.add(this.adTitle);
        views.add(this.adIcon);
        views.add(this.adCover);
        return views;
    }

    @Override
    void registerViews(NativeContentAdView views) {
        views.setHeadlineView(this.adTitle);
        // Maps the cover image, not any text, as the Admob body view.
        views.setBodyView(this.adCover);
        views.setLogoView(this.adIcon);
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
