/*
 * Binds a native ad to one of the card layouts, with an optional description and rating bar chosen
 * by two constructor flags. initOptionalViews looks those views up only when their flag is set,
 * and bind fills them only when they were found. The cover image, icon, title and action text use
 * the view fields looked up by the base class.
 */
package com.evsavel.adslibrary.widget;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evsavel.adslibrary.R;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;
import com.evsavel.giftcommon.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeCardAdHolder extends NativeAdHolder {

    private boolean showDescription;
    private boolean showRating;
    /**
     * Null unless showRating was set and the layout contains ad_rating_bar.
     */
    private RatingBar ratingBar;

    NativeCardAdHolder(Context context, View rootView, boolean des, boolean rating) {
        super(context, rootView);
        this.showDescription = des;
        this.showRating = rating;

        initOptionalViews(rootView);
    }

    @Override
    void bind(AbstractNativeAd ad) {
        super.bind(ad);
        // When the ad supplies a media view, the base bind has already placed it in the choices
        // container, so the cover image isn't loaded.
        if (ad.getMediaView() == null) {
            ImageUtils.loadImageNoCache(this.context, ad.getImageUrl(), R.drawable.ad_placeholder, this.coverView);
        }

        ImageUtils.loadImageNoCache(this.context, ad.getIconUrl(), R.drawable.placeholdericon, this.iconView);
        this.titleView.setText(ad.getTitle());
        this.actionView.setText(ad.getCallToAction());
        // Only makes the rating bar visible; no rating value is set here.
        if (this.ratingBar != null) {
            this.ratingBar.setVisibility(View.VISIBLE);
        }
        if (this.descriptionView != null) {
            this.descriptionView.setText(ad.getDescription());
        }
    }

    @Override
    List<View> getClickableViews() {
        List<View> views = new ArrayList<>();
        // For non-Admob ads only the cover and the action view are registered for clicks; the
        // title and icon are not.
        views.add(this.coverView);
        views.add(this.actionView);
        return views;
    }

    @Override
    void registerViews(NativeContentAdView views) {
        views.setBodyView(this.coverView);
        views.setCallToActionView(this.actionView);
    }

    @Override
    int getNativeContentAdViewId() {
        return R.id.nativeContentAdView;
    }

    @Override
    int getWordsContainerId() {
        // The click container is the same view as the choices container that holds the ad's media
        // view.
        return R.id.ad_choices_container;
    }

    /**
     * Runs from the constructor after both flags are stored, so each lookup depends on its flag.
     */
    private void initOptionalViews(View rootView) {
        if (this.showDescription) {
            descriptionView = (TextView) rootView.findViewById(R.id.ad_des_tv);
        }
        if (this.showRating) {
            ratingBar = (RatingBar) rootView.findViewById(R.id.ad_rating_bar);
        }
    }
}
