/*
 * Shows a full-screen cool-down dialog with an optional tip text and a native ad; back presses and
 * outside touches do not cancel it, so it closes through its close button. attachDialog sets the
 * layout and caches the ad views. start then waits 100 ms, fetches a native ad for the "chest"
 * placement and passes it to bindAd, which fills the views, wires clicks for the ad's platform and
 * records the impression. attachDialog must therefore run before start.
 */
package com.tordalix.donaldcoins.holder;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.dialog.BundleProvider;
import com.tordalix.donaldcoins.dialog.DialogPresenter;
import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.AdsManager;
import com.evsavel.adslibrary.AdsPlatform;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;
import com.evsavel.adslibrary.nativead.AdmobNativeAd;
import com.evsavel.adslibrary.util.AdEventReporter;
import com.evsavel.giftcommon.util.ImageUtils;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;

import java.util.ArrayList;

public class CoolDownDialogHolder implements DialogPresenter {

    /**
     * Supplies the extras bundle from which attachDialog reads the "tips" string.
     */
    private BundleProvider dataSource;
    private Context context;

    //原生广告
    private ImageView iconView;
    private TextView adTitleText;
    private ImageView coverView;
    private LinearLayout choicesContainer;
    private TextView actionText;
    private RelativeLayout rootView;
    private NativeContentAdView nativeContentAdView;
    private TextView tipsText;

    public CoolDownDialogHolder(BundleProvider dataSourceDelegate) {
        dataSource = dataSourceDelegate;
    }


    @Override
    public void attachDialog(final Dialog dialog) {
        context = dialog.getContext();
        dialog.setContentView(R.layout.new_dialog_game_cool_down);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // With cancelable off, the close button's dismiss is the dialog's own way out.
        dialog.setCancelable(false);

        View closeBtn = dialog.findViewById(R.id.cooldown_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        iconView = dialog.findViewById(R.id.ad_icon_iv);
        adTitleText = dialog.findViewById(R.id.ad_title_tv);
        coverView = dialog.findViewById(R.id.ad_cover_iv);
        choicesContainer = dialog.findViewById(R.id.ad_choices_container);
        actionText = dialog.findViewById(R.id.ad_action_tv);
        rootView = dialog.findViewById(R.id.ad_rootview_rl);
        tipsText = dialog.findViewById(R.id.cool_down_title_tv);

        nativeContentAdView = dialog.findViewById(R.id.nativeContentAdView);

        // The layout's default title stays unless a non-empty tip is supplied.
        String tips = dataSource.getExtras().getString("tips");
        if (!TextUtils.isEmpty(tips)) {
            tipsText.setText(tips);
        }

        // With no remote config, the ad-words row keeps its layout default. A missing
        // uiParamsConfig counts as false, so the row is shown.
        RemoteConfig remoteConfig = DCApplication.getInstance().getRemoteConfigValue();
        if (remoteConfig != null) {
            if (remoteConfig.uiParamsConfig != null && remoteConfig.uiParamsConfig.mISNotShowAdWords) {
                dialog.findViewById(R.id.new_dialog_game_cool_ad_words_ll).setVisibility(View.GONE);
            } else {
                dialog.findViewById(R.id.new_dialog_game_cool_ad_words_ll).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void start() {
        Handler handler = new Handler();
        // The fetch may return a cached ad, and bindAd writes into the views cached by
        // attachDialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdsManager.getInstance().fetchNativeAd("chest", "FETCH_TYPE_WITH_CACHE", new ResultCallback<AbstractNativeAd>() {
                    @Override
                    public void onResult(AbstractNativeAd nativeAd) {
                        bindAd(nativeAd);
                    }
                });
            }
        }, 100);   //广告延迟显示
    }

    /**
     * Binds an ad in this order: click reporting, title and images, the AdChoices view,
     * platform-specific click registration, and finally marking the ad shown and reporting the
     * impression.
     */
    private void bindAd(final AbstractNativeAd nativeAd) {
        nativeAd.setClickListener(new AbstractNativeAd.ClickListener() {
            @Override
            public void onClick() {
                AdEventReporter.reportNativeClick("CoolDownDialogHolder", nativeAd.getExtra(), nativeAd.getPlatform().name());
            }
        });

        adTitleText.setText(nativeAd.getTitle());
        ImageUtils.loadImageNoCache(context, nativeAd.getIconUrl(), R.drawable.placeholdericon, iconView);
        ImageUtils.loadImageNoCache(context, nativeAd.getImageUrl(), R.drawable.placeholder, coverView);


        // The container is cleared first, so binding again does not stack a second choices view.
        choicesContainer.removeAllViews();
        View choiceView = nativeAd.getMediaView();
        if (choiceView != null) {
            choicesContainer.addView(choiceView);
            choicesContainer.setVisibility(View.VISIBLE);
        } else {
            // 保留占位空间
            choicesContainer.setVisibility(View.INVISIBLE);
        }

        // An Admob ad registers its assets on NativeContentAdView, with the cover image passed as
        // the body view. Other platforms register the root view with the title, action, icon and
        // cover as clickable views.
        if (nativeAd.getPlatform() == AdsPlatform.Admob) {
            AdmobNativeAd admobAd = (AdmobNativeAd) nativeAd;
            nativeContentAdView.setNativeAd(admobAd.getNativeAd());
            nativeContentAdView.setHeadlineView(adTitleText);
            nativeContentAdView.setBodyView(coverView);//邪道用法
            nativeContentAdView.setCallToActionView(actionText);
        } else {
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(adTitleText);
            clickableViews.add(actionText);

            clickableViews.add(iconView);
            clickableViews.add(coverView);

            AdsManager.getInstance().registerViewForInteraction(nativeAd, rootView, clickableViews);
        }

        // The ad is marked shown only after binding and registration are done.
        AdsManager.getInstance().markAdShown(nativeAd);
        AdEventReporter.reportNativeShow("CoolDownDialogHolder", nativeAd.getExtra(), nativeAd.getPlatform().name());
    }

}
