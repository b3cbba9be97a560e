/*
 * Base class for each holder that puts one native ad into an inflated layout. The constructor
 * looks up the common child views and, through the two abstract id methods, the
 * NativeContentAdView and the click container. bind fills the choices container, registers the ad
 * through Admob's view or through AdsManager, and destroys the ad it replaces. Subclasses extend
 * bind to fill their own views and declare which views are clickable or mapped.
 */
package com.evsavel.adslibrary.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evsavel.adslibrary.AdsManager;
import com.evsavel.adslibrary.AdsPlatform;
import com.evsavel.adslibrary.R;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;
import com.evsavel.adslibrary.nativead.AdmobNativeAd;

import java.util.List;

abstract class NativeAdHolder {

    /**
     * Set only by subclasses that look it up; NativeCardAdHolder does so when its description flag
     * is set.
     */
    protected TextView descriptionView;
    protected Context context;
    protected View rootView;
    protected LinearLayout choicesContainer;
    protected ImageView iconView;
    protected TextView titleView;
    protected ImageView coverView;
    /**
     * Looked up by ad_action_btn, unlike the ad_action_tv id used by the other holders.
     */
    protected TextView actionView;
    private NativeContentAdView nativeAdView;
    private View clickContainer;
    private AbstractNativeAd boundAd;

    NativeAdHolder(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.choicesContainer = (LinearLayout) rootView.findViewById(R.id.ad_choices_container);
        this.iconView = (ImageView) rootView.findViewById(R.id.ad_icon_iv);
        this.titleView = (TextView) rootView.findViewById(R.id.ad_title_tv);
        this.coverView = (ImageView) rootView.findViewById(R.id.ad_cover_iv);
        this.actionView = (TextView) rootView.findViewById(R.id.ad_action_btn);

        // These abstract methods are called inside the superclass constructor, before subclass
        // fields are assigned, so overrides must return constants and must not read subclass
        // state.
        this.nativeAdView = (NativeContentAdView) rootView.findViewById(getNativeContentAdViewId());
        this.clickContainer = rootView.findViewById(getWordsContainerId());
    }

    void bind(AbstractNativeAd ad) {
        // Layouts without ad_choices_container skip this step; the container is cleared first so a
        // rebind doesn't stack up views from the previous ad.
        if (this.choicesContainer != null) {
            this.choicesContainer.removeAllViews();
            View choicesView = ad.getMediaView();
            if (choicesView != null) {
                this.choicesContainer.addView(choicesView);
                this.choicesContainer.setVisibility(View.VISIBLE);
            } else {
                // Uses INVISIBLE rather than GONE, so the container keeps its space in the layout.
                this.choicesContainer.setVisibility(View.INVISIBLE);
            }
        }

        // Admob ads need the NativeContentAdView with each child view mapped; other platforms
        // register the clickable views through AdsManager.
        if (ad.getPlatform() == AdsPlatform.Admob) {
            AdmobNativeAd admobAd = (AdmobNativeAd) ad;
            nativeAdView.setNativeAd(admobAd.getNativeAd());
            registerViews(nativeAdView);
        } else {
            AdsManager.getInstance().registerViewForInteraction(ad, this.rootView, getClickableViews());
        }

        // Destroys the previous ad only when a different one is bound, so rebinding the same ad
        // keeps it alive; the holder owns at most one ad at a time.
        if (this.boundAd != null && this.boundAd != ad) {
            this.boundAd.destroy();
        }
        this.boundAd = ad;
    }

    View getClickContainer() {
        return this.clickContainer;
    }

    /**
     * get all views that can be clicked by users
     *
     * @return views need be registered
     */
    abstract List<View> getClickableViews();

    /**
     * register back data of advertisement if platform is Admob
     *
     * @param views the admob native content ad view
     */
    abstract void registerViews(NativeContentAdView views);

    abstract int getNativeContentAdViewId();

    abstract int getWordsContainerId();
}
