/*
 * Shows one native ad inside a layout chosen by the caller and reports its loading to a listener.
 * The constructor inflates that layout into this frame and binds its child views. Unless an
 * interstitial is already ready, it then asks the ads manager for a cached native ad for the chest
 * slot. bindAd fills the title, description and icon at once, then loads the cover image. Only
 * when that image loads does it attach the media view, register click handling, mark the ad shown,
 * set loaded and call onAdLoaded. The close button forwards to the click listener and cancels the
 * pending cover load.
 */
package com.tordalix.donaldcoins.holder.ad;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.AdsManager;
import com.evsavel.adslibrary.AdsPlatform;
import com.evsavel.adslibrary.interstitial.InterstialSandwich;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;
import com.evsavel.adslibrary.nativead.AdmobNativeAd;
import com.evsavel.adslibrary.util.AdEventReporter;
import com.evsavel.giftcommon.util.ImageUtils;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SpecialOfferHolder extends BaseAdHolder implements View.OnClickListener {
    private Context context = null;
    private RelativeLayout rootLayout = null;
    private ImageView closeIv = null;
    private ImageView adCoverIv = null;
    private ImageView appIconIv = null;
    private TextView appNameTv = null;
    private TextView getCoinsTv = null;
    private RelativeLayout adContentLayout = null;
    private LinearLayout adWordsLayout = null;
    private LinearLayout adChoicesContainer;
    private AbstractNativeAd adData;

    public View getInstance() {
        return this;
    }

    public SpecialOfferHolder(Context context, int resId) {
        this(context, resId, null);
    }

    public SpecialOfferHolder(@NonNull Context context, int resId, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating with this as root attaches the layout's children directly to the frame, where
        // bindViews finds them by id. Every id bindViews looks up must therefore exist in the
        // layout given as resId.
        LayoutInflater.from(this.context).inflate(resId, this);

        init();
    }

    /**
     * True once the cover view holds any drawable, including the placeholder Picasso sets while
     * the image is still loading.
     */
    public boolean isAdCoverLoaded() {
        return (adCoverIv != null && adCoverIv.getDrawable() != null);
    }

    /**
     * Views are bound before the ad is requested because bindAd writes into them.
     */
    public void init() {
        bindViews();
        loadAd();
    }

    private void loadAd() {
        // When an interstitial is already ready, no native ad is fetched. bindAd is then never
        // called, loaded stays false and no listener callback fires.
        if (!InterstialSandwich.getInstance().hasReadyAd()) {
            // Asks for a native ad for the chest slot, allowing a cached one, and hands the result
            // straight to bindAd, which ignores null.
            AdsManager.getInstance().fetchNativeAd("chest", "FETCH_TYPE_WITH_CACHE", new ResultCallback<AbstractNativeAd>() {
                @Override
                public void onResult(AbstractNativeAd ad) {
                    bindAd(ad);
                }
            });
        }
    }

    /**
     * Public, so a caller can also bind an ad it fetched itself. A null ad only clears adData,
     * leaves the views as they are and calls no listener.
     */
    public void bindAd(final AbstractNativeAd ad) {
        adData = ad;
        if (ad != null) {
            // Each click on the native ad is reported with this holder's name, the ad's extra data
            // and its platform name.
            ad.setClickListener(new AbstractNativeAd.ClickListener() {
                @Override
                public void onClick() {
                    AdEventReporter.reportNativeClick("SpecialOfferHolder", ad.getExtra(), ad.getPlatform().name());
                }
            });

            appNameTv.setText(ad.getTitle());
            // The description view is looked up and cast without a check, so it must exist in the
            // layout for this package and for users not flagged as money users.
            if ("com.glottery.trilobite".equals(context.getPackageName()) || !DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser) {
                ((TextView) findViewById(R.id.special_offer_app_desc_tv)).setText(ad.getDescription());
            }
            ad.getDescription();

            // The icon loads without caching and shows placeholdericon until it arrives.
            ImageUtils.loadImageNoCache(context, ad.getIconUrl(), R.drawable.placeholdericon,
                    appIconIv);

            // The cover load is skipped when there is no image URL or the context is a finishing
            // Activity. Neither Picasso callback then runs, so loaded stays false and the listener
            // is never told.
            if (context != null && !TextUtils.isEmpty(ad.getImageUrl()) && adCoverIv != null &&

                    (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                // fit() sizes the image to the view's measured bounds, and the two memory policies
                // keep the bitmap out of Picasso's memory cache for both reading and writing.
                Picasso.with(context).load(ad.getImageUrl()).placeholder(R.drawable.placeholder).fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(adCoverIv,
                        new Callback() {
                            @Override
                            public void onSuccess() {
                                // Removes any media view from an earlier bind before adding the
                                // new one, so rebinding does not stack views.
                                adChoicesContainer.removeAllViews();

                                View mediaView = ad.getMediaView();
                                if (mediaView != null) {
                                    adChoicesContainer.addView(mediaView);
                                    adChoicesContainer.setVisibility(View.VISIBLE);
                                } else {
                                    // INVISIBLE rather than GONE keeps the container's space in
                                    // the layout.
                                    adChoicesContainer.setVisibility(View.INVISIBLE);
                                }

                                // Admob ads are attached to the layout's NativeContentAdView with
                                // headline, body and call-to-action views. The cast to
                                // AdmobNativeAd relies on this platform check.
                                if (adData.getPlatform() == AdsPlatform.Admob) {
                                    AdmobNativeAd admobAd = (AdmobNativeAd) adData;
                                    NativeContentAdView adView = (NativeContentAdView) findViewById(R.id.nativeContentAdView);
                                    // Set the native ad.
                                    adView.setNativeAd(admobAd.getNativeAd());
                                    // Set other ad assets.
                                    adView.setHeadlineView(appNameTv);
                                    adView.setBodyView(adCoverIv);
                                    adView.setCallToActionView(getCoinsTv);
                                } else {
                                    // Ads from other platforms get the title, get-coins button,
                                    // icon and cover registered as clickable inside
                                    // adContentLayout through the ads manager.
                                    ArrayList<View> clickables = new ArrayList<View>();
                                    clickables.add(appNameTv);
                                    clickables.add(getCoinsTv);
                                    clickables.add(appIconIv);
                                    clickables.add(adCoverIv);
                                    AdsManager.getInstance().registerViewForInteraction(ad, adContentLayout, clickables);
                                }

                                // The ad is marked shown and reported only after its cover image
                                // has loaded.
                                AdsManager.getInstance().markAdShown(ad);
                                AdEventReporter.reportNativeShow("SpecialOfferHolder", ad.getExtra(), ad.getPlatform().name());

                                // loaded is set before the listener runs, so onAdLoaded sees it as
                                // true.
                                loaded = true;
                                if (adLoadListener != null) {
                                    adLoadListener.onAdLoaded();
                                }
                            }

                            @Override
                            public void onError() {
                                // A failed cover load counts as a failed ad even though the text
                                // and icon were already bound.
                                loaded = false;
                                if (adLoadListener != null) {
                                    adLoadListener.onAdFailed();
                                }
                            }
                        });
            }
        }
    }

    /**
     * The casts require the inflated layout to use these view types for these ids. A missing close
     * button id makes the setOnClickListener call below fail.
     */
    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.special_offer_root);
        closeIv = (ImageView) findViewById(R.id.special_offer_close_iv);
        adCoverIv = (ImageView) findViewById(R.id.special_offer_ad_cover_iv);
        appIconIv = (ImageView) findViewById(R.id.special_offer_app_icon_iv);
        appNameTv = (TextView) findViewById(R.id.special_offer_app_name_tv);
        getCoinsTv = (TextView) findViewById(R.id.special_offer_get_coins_tv);
        adContentLayout = (RelativeLayout) findViewById(R.id.ad_content_rl);
        adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);

        closeIv.setOnClickListener(this);

        adWordsLayout = (LinearLayout) findViewById(R.id.special_offer_dialog_ad_words_ll);

        // With no remote config, the ad-words row keeps the visibility set in its layout. With
        // config, mISNotShowAdWords hides the row as GONE and otherwise forces it visible.
        RemoteConfig remoteConfig = DCApplication.getInstance().getRemoteConfigValue();
        if (remoteConfig != null) {
            if (remoteConfig.uiParamsConfig != null && remoteConfig.uiParamsConfig.mISNotShowAdWords) {
                adWordsLayout.setVisibility(View.GONE);
            } else {
                adWordsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close button has this holder as its click listener, set in bindViews.
        switch (view.getId()) {
            case R.id.special_offer_close_iv:
                // Before an ad is bound, closing does nothing here: the click listener is not
                // called and no image request is cancelled.
                if (adData != null) {
                    if (adHolderClickListener != null) {
                        adHolderClickListener.onAdHolderClick(view);
                    }

                    // Cancels a cover load still in flight so its callbacks do not fire after the
                    // holder is closed.
                    Picasso.with(context).cancelRequest(adCoverIv);
                }
                break;
            default:
                break;
        }
    }

    /**
     * show and hide toggle the root layout found in bindViews, not this frame itself, and do
     * nothing if the layout lacks special_offer_root.
     */
    public void show() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }
}
