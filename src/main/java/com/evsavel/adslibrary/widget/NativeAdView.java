/*
 * A RelativeLayout that inflates one of several native ad layouts, picked by an adType number, and
 * binds fetched ads into it. The type comes either from the int constructor or from XML
 * attributes, which also supply the background color and the action button drawable. createAdView
 * inflates the chosen layout into this view and builds the matching holder. Callers set a
 * placement key first; requestAd then fetches an ad through AdsManager, and bindAd reports its
 * show and clicks with AdEventReporter before handing it to the holder.
 */
package com.evsavel.adslibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.AdsManager;
import com.evsavel.adslibrary.R;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;
import com.evsavel.adslibrary.util.AdEventReporter;

import java.util.Random;

public class NativeAdView extends RelativeLayout {

    private NativeAdHolder adView;
    private String placementKey;
    private boolean visible;
    /**
     * Key passed to AdEventReporter for both show and click reports.
     */
    private String statsKey = "default";
    private Context context;
    /**
     * Used when no bgColor attribute is given, and it is the only color for views made with the
     * int constructor.
     */
    private int backgroundColor = Color.parseColor("#fcfafa");
    private Drawable rightBtnBackground;
    /**
     * Selects the layout and holder in createAdView; the value 8 means a random card type.
     */
    private int adType;

    public NativeAdView(Context context) {
        // Delegates to the attribute constructor with null attributes, so adType falls back to 1.
        this(context, (AttributeSet) null);
    }

    /**
     * Skips reading attributes, so rightBtnBackground stays null and backgroundColor keeps its
     * default.
     */
    public NativeAdView(Context context, int fits) {
        super(context);
        this.context = context;
        this.adType = fits;
        createAdView();
    }

    public NativeAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs, 0);
    }

    private void readAttributes(AttributeSet attrs, int defaultValue) {
        // Every value is copied into a field before the typed array is recycled, and createAdView
        // runs only afterwards.
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.NativeAdView, defaultValue, 0);
        backgroundColor = typedArray.getColor(R.styleable.NativeAdView_bgColor, backgroundColor);
        rightBtnBackground = typedArray.getDrawable(R.styleable.NativeAdView_rightBtnBg);
        // A missing adType attribute gives 1, the icon layout.
        adType = typedArray.getInt(R.styleable.NativeAdView_adType, 1);
        typedArray.recycle();
        createAdView();
    }

    private void createAdView() {
        // Type 8 becomes a random card layout: nextInt(5) yields 0 to 4, so adding 3 gives 3 to 7.
        // For example, a draw of 2 gives type 5. The chosen value is stored, so later reads see it
        // rather than 8.
        if (this.adType == 8) {
            this.adType = new Random().nextInt(5) + 3;
        }

        switch (this.adType) {
            case 0:
                // Inflating with this view as root attaches the layout and returns this view, so
                // the holder's lookups search the whole NativeAdView.
                View bannerView = LayoutInflater.from(context).inflate(R.layout.banner_ad, this);
                this.adView = new BannerAdHolder(context, bannerView, true);
                ((BannerAdHolder) this.adView).actionTextView.setBackground(this.rightBtnBackground);
                ((BannerAdHolder) this.adView).bannerView.setBackgroundColor(this.backgroundColor);
                break;

            // Any unknown type, including negative values and values above 10, falls through to
            // the icon layout.
            case 1:
            default:
                bannerView = LayoutInflater.from(context).inflate(R.layout.native_ad_1, this);
                this.adView = new NativeIconAdHolder(context, bannerView);
                break;

            case 2:
                bannerView = LayoutInflater.from(context).inflate(R.layout.native_ad_1_with_btn, this);
                this.adView = new NativeActionAdHolder(context, bannerView);
                // change action button background and title background color
                ((NativeActionAdHolder) this.adView).actionButton.setBackground(this.rightBtnBackground);
                ((NativeActionAdHolder) this.adView).titleBackground.setBackgroundColor(this.backgroundColor);
                break;

            // The card layouts differ by their description and rating flags: types 3 and 5 show
            // both, type 4 shows only the description, and types 6 and 7 show neither.
            case 3:
                bannerView = LayoutInflater.from(context).inflate(R.layout.native_ad1, this);
                this.adView = new NativeCardAdHolder(context, bannerView, true, true);
                break;

            case 4:
                bannerView = LayoutInflater.from(context).inflate(R.layout.native_ad2, this);
                this.adView = new NativeCardAdHolder(context, bannerView, true, false);
                break;

            case 5:
                bannerView = LayoutInflater.from(context).inflate(R.layout.native_ad3, this);
                this.adView = new NativeCardAdHolder(context, bannerView, true, true);
                break;

            case 6:
                bannerView = LayoutInflater.from(context).inflate(R.layout.native_ad4, this);
                this.adView = new NativeCardAdHolder(context, bannerView, false, false);
                break;

            case 7:
                bannerView = LayoutInflater.from(context).inflate(R.layout.native_ad5, this);
                this.adView = new NativeCardAdHolder(context, bannerView, false, false);
                break;

            case 9:
                bannerView = LayoutInflater.from(context).inflate(R.layout.native_hide, this);
                this.adView = new HiddenAdHolder(context, bannerView);
                ((HiddenAdHolder) this.adView).hideView.setBackgroundColor(this.backgroundColor); // 改变背景颜色
                break;

            case 10:
                bannerView = LayoutInflater.from(context).inflate(R.layout.simple_banner_ad, this);
                this.adView = new BannerAdHolder(context, bannerView, false);
                // Unlike type 0, this type applies the drawable only when one was given.
                if (this.rightBtnBackground != null) {
                    ((BannerAdHolder) this.adView).actionTextView.setBackground(this.rightBtnBackground);
                }

                ((BannerAdHolder) this.adView).bannerView.setBackgroundColor(this.backgroundColor);   // 改变背景颜色
                break;
        }
        // Holders whose click container id matches no view skip this step; otherwise the visible
        // flag decides between VISIBLE and GONE.
        if (this.adView.getClickContainer() != null) {
            this.adView.getClickContainer().setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * request advertisement
     * @param key request key passed on to AdsManager
     * @param callback the callback notified when an ad is loaded
     */
    public void requestAd(String key, final ResultCallback<Boolean> callback) {
        // Without a placement key set through setPlacementKey, nothing is fetched and the callback
        // is never called.
        if (TextUtils.isEmpty(placementKey)) {
            return;
        }

        AdsManager.getInstance().fetchNativeAd(placementKey, key, new ResultCallback<AbstractNativeAd>() {
            @Override
            public void onResult(AbstractNativeAd ad) {
                // The callback is told true before the ad is bound; this code never passes it
                // false.
                if (callback != null) {
                    callback.onResult(true);
                }
                bindAd(ad);
            }
        });
    }

    /**
     * NativeAdView placement key
     * @param placementKey AdsManager using it for loading ad
     */
    public NativeAdView setPlacementKey(String placementKey) {
        this.placementKey = placementKey;
        // Returns this for chaining, for example setPlacementKey(key).requestAd(k, cb).
        return this;
    }

    public String getPlacementKey() {
        return this.placementKey;
    }

    private void bindAd(final AbstractNativeAd ad) {
        // Reports a show for each bound ad, keyed by statsKey, the ad's extra value and its
        // platform name.
        AdEventReporter.reportNativeShow(this.statsKey, ad.getExtra(), ad.getPlatform().name());
        // for clicking
        ad.setClickListener(new AbstractNativeAd.ClickListener() {
            @Override
            public void onClick() {
                // Reads statsKey when the click happens, not when the ad was bound.
                AdEventReporter.reportNativeClick(statsKey, ad.getExtra(), ad.getPlatform().name());
            }
        });

        // Binding comes last, after the show report and the click listener are set.
        this.adView.bind(ad);
    }

}
