/*
 * Binds a native ad to a banner-style layout with a title, call-to-action text, description and
 * icon. NativeAdView builds this holder and styles its package-visible action text and banner
 * background right after construction. The base class bind then either applies the Admob view
 * mapping from registerViews or registers the clickable views with AdsManager, depending on the
 * ad's platform.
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

public class BannerAdHolder extends NativeAdHolder {

    private ImageView bannerIcon;
    /**
     * Not the root passed in but its view_banner_ad child; NativeAdView sets its background color.
     */
    View bannerView;
    private TextView bannerTitle;
    TextView actionTextView;
    private TextView contentView;

    BannerAdHolder(Context context, View bannerView, boolean hasContentView) {
        super(context, bannerView);
        this.bannerIcon = (ImageView) bannerView.findViewById(R.id.ad_icon_iv);
        this.bannerView = bannerView.findViewById(R.id.view_banner_ad);
        this.bannerTitle = (TextView) bannerView.findViewById(R.id.ad_title_tv);
        this.actionTextView = (TextView) bannerView.findViewById(R.id.ad_action_tv);
        this.contentView = (TextView) bannerView.findViewById(R.id.ad_content_tv);
        // With hasContentView false the description is hidden, yet bind still sets its text and it
        // stays in the clickable list.
        this.contentView.setVisibility(hasContentView ? View.VISIBLE : View.GONE);
    }

    @Override
    void bind(AbstractNativeAd ad) {
        super.bind(ad);
        this.bannerTitle.setText(ad.getTitle());
        this.actionTextView.setText(ad.getCallToAction());
        this.contentView.setText(ad.getDescription());
        // Unlike the other holders, this one loads the icon through ImageUtils.loadImage rather
        // than loadImageNoCache.
        ImageUtils.loadImage(context, ad.getIconUrl(), R.drawable.placeholdericon, this.bannerIcon);
    }

    @Override
    List<View> getClickableViews() {
        // Used only for non-Admob ads, where AdsManager registers these four views for clicks.
        List<View> views = new ArrayList<>();
        views.add(this.bannerTitle);
        views.add(this.actionTextView);
        views.add(this.bannerIcon);
        views.add(this.contentView);
        return views;
    }

    @Override
    void registerViews(NativeContentAdView views) {
        // For Admob ads, maps each child view to its role in the NativeContentAdView.
        views.setCallToActionView(this.actionTextView);
        views.setHeadlineView(this.bannerTitle);
        views.setLogoView(this.bannerIcon);
        views.setBodyView(this.contentView);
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
