/*
 * Shows a full-screen reward dialog with the number of coins won next to a native ad, styled by
 * the win type. onCreate inflates the layout, and initViews then binds the views and applies the
 * style and the remote-config visibility. After that, loadAds sets the coin text, queues a native
 * ad fetch and prefetches two hidden placements, so the views must be found before it runs. A
 * fetched ad is either bound to the Admob content view or registered through AdsManager, then
 * marked shown and reported. The close button appears only after a delay, and the back key does
 * nothing.
 */
package com.tordalix.donaldcoins.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.widget.dialog.BaseDialog;
import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.AdsManager;
import com.evsavel.adslibrary.AdsPlatform;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;
import com.evsavel.adslibrary.nativead.AdmobNativeAd;
import com.evsavel.adslibrary.util.AdEventReporter;
import com.evsavel.adslibrary.util.AdsConfigLoader;
import com.evsavel.adslibrary.widget.NativeAdView;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.util.ImageUtils;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class WinDialog extends BaseDialog implements View.OnClickListener{

	/**
	 * Picks the colours and backgrounds in getStyle and tags the show and click reports. Any value
	 * other than "big_win" or "huge_win" leaves the style without a colour, so applyStyle changes
	 * nothing.
	 */
	private String winType = "big_win";
	
	private Context context = null;
	private Handler handler = null;
	
	private ImageView adCoverView = null;
	private ImageView appIconView = null;
	private TextView appNameView = null;
	private ImageView closeView = null;
	private ProgressBar closeProgress = null;
	private LinearLayout buttonLayout = null;
	private LinearLayout adChoicesContainer = null;
	private RelativeLayout adContentLayout = null;
	private LinearLayout coinsLayout = null;
	private ImageView bgHeadView  = null;
	
	private int coinCount = 0;
	
	private CardView adTitleCard = null;
	
	private String gameId = null;
	
	private TextView coinsText = null;
	private LinearLayout adWordsLayout = null;
	
private NativeContentAdView nativeAdView = null;
	
	/**
	 * Without a gameId, the analytics events in onCreate are never logged.
	 */
	public WinDialog(Context context , int coinCount) {
		super(context, R.style.special_offer_dialog_style);
		// Only the application context is kept; bindAd passes it to image loading.
		this.context = context.getApplicationContext();
		// Created on the constructing thread; initViews uses it to reveal the close button later.
		handler = new Handler();
		this.coinCount = coinCount;
	}
	
	public WinDialog(Context context ,String gameId , int coinCount){
		super(context, R.style.special_offer_dialog_style);
		this.context = context.getApplicationContext();
		handler = new Handler();
		this.gameId = gameId;
		this.coinCount = coinCount;
	}
	
	/**
	 * Call this before show(), because applyStyle reads it during onCreate. The ad reports read it
	 * whenever they fire.
	 */
	public void setWinType(String winType){
		this.winType = winType;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_dialog_layout);
		Window window = getWindow();
		if (window != null) {
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			window.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		}
		// initViews must run first, because loadAds writes to coinsText and looks up the hidden ad
		// views.
		initViews();
		loadAds();
		
		// Logs only for 100 coins or more, and only when a game id was given. For example, 250
		// logs bigwindialog, 500 or more logs hugewindialog, and 99 logs nothing.
		if(coinCount >= 100 && coinCount < 500){
			if(gameId != null){
				Analytics.logEvent("bigwindialog", "game" , gameId);
			}
		}
		else if(coinCount >= 500){
			if(gameId != null){
				Analytics.logEvent("hugewindialog", "game" , gameId);
			}
		}
	}
	
	private void loadAds() {
		// The fetch runs 10 ms later on a new Handler. The callback hands whatever comes back,
		// possibly null, to bindAd.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				AdsManager.getInstance().fetchNativeAd("game", "FETCH_TYPE_WITH_CACHE",
						new ResultCallback<AbstractNativeAd >() {
							@Override
							public void onResult(AbstractNativeAd ad) {
								bindAd(ad);
							}
						});
			}
		}, 10);
		coinsText.setText("x " + String.valueOf(coinCount));
		loadHiddenNativeAds();
	}
	
	private void loadHiddenNativeAds(){
		List<NativeAdView> views = new ArrayList<NativeAdView>();
		NativeAdView nativeAdView1 = (NativeAdView)findViewById(R.id.native_ad_hide_1);
		NativeAdView nativeAdView2 = (NativeAdView)findViewById(R.id.native_ad_hide_2);
		// Placement keys must be set before the views are handed to prefetchPlacements.
		nativeAdView1.setPlacementKey("so_win_dialog_1");
		nativeAdView2.setPlacementKey("so_win_dialog_2");
		views.add(nativeAdView1);
		views.add(nativeAdView2);
		AdsConfigLoader.prefetchPlacements(views);
	}

	public void bindAd(final AbstractNativeAd ad){
		// A null ad leaves the placeholder views as the layout defined them.
		if (null == ad) {
			return;
		}
		
		// Clicks are reported under the current winType, together with the ad's extra data and
		// platform name.
		ad.setClickListener(new AbstractNativeAd.ClickListener() {
			@Override
			public void onClick() {
				AdEventReporter.reportNativeClick(winType, ad.getExtra(), ad.getPlatform().name());
			}
		});

		appNameView.setText(ad.getTitle());
		ImageUtils.loadImageNoCache(context, ad.getIconUrl(), R.drawable.placeholdericon, appIconView);
		ImageUtils.loadImageNoCache(context, ad.getImageUrl(), R.drawable.placeholder, adCoverView);

		// Clearing first means a repeated bind never stacks two media views. INVISIBLE, unlike
		// GONE, keeps the container's space in the layout.
		adChoicesContainer.removeAllViews();
		View adChoices = ad.getMediaView();
		if (adChoices != null) {
			adChoicesContainer.addView(adChoices);
			adChoicesContainer.setVisibility(View.VISIBLE);
		} else {
			adChoicesContainer.setVisibility(View.INVISIBLE);
		}

		// Admob ads bind through the NativeContentAdView, which is given the headline, body and
		// call-to-action views.
		if (ad.getPlatform() == AdsPlatform.Admob) {
			AdmobNativeAd admobAd = (AdmobNativeAd) ad;
			nativeAdView.setNativeAd(admobAd.getNativeAd());
			nativeAdView.setHeadlineView(appNameView);
			nativeAdView.setBodyView(adCoverView);
			nativeAdView.setCallToActionView(buttonLayout);

		} else {
			// For other platforms, the name, button, icon and cover views are registered as the
			// clickable area inside adContentLayout.
			ArrayList<View> clickableViews = new ArrayList<View>();
			clickableViews.add(appNameView);
			clickableViews.add(buttonLayout);
			clickableViews.add(appIconView);
			clickableViews.add(adCoverView);

			AdsManager.getInstance().registerViewForInteraction(ad, adContentLayout, clickableViews);
		}
		// Marked shown and reported only after binding succeeds, so a null ad produces no show
		// event.
		AdsManager.getInstance().markAdShown(ad);
		AdEventReporter.reportNativeShow(winType, ad.getExtra(), ad.getPlatform().name());
	}

	
	private void initViews() {
		
		coinsText = (TextView)findViewById(R.id.win_dialog_coins_num);
		adWordsLayout = (LinearLayout)findViewById(R.id.win_dialog_ad_words_ll);
		closeView = (ImageView) findViewById(R.id.win_dialog_close_iv);
		closeProgress = (ProgressBar) findViewById(R.id.win_dialog_close_progress);
		buttonLayout = (LinearLayout) findViewById(R.id.win_dialog_but__ll);
		adCoverView = (ImageView) findViewById(R.id.win_dialog_ad_cover_iv);
		appIconView = (ImageView) findViewById(R.id.win_dialog_app_icon_iv);
		appNameView = (TextView) findViewById(R.id.win_dialog_app_name_tv);
		adChoicesContainer = (LinearLayout) findViewById(R.id.win_dialog_ad_choices_container);
		adContentLayout = (RelativeLayout) findViewById(R.id.win_dialog_ad_content_rl);
		nativeAdView = (NativeContentAdView)findViewById(R.id.winNativeContentAdView);

		closeView.setOnClickListener(this);
		// The progress bar stands in for the close button for 3000 ms. Together with the empty
		// onBackPressed, this keeps the dialog open for at least that long.
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				public void run() {
					closeView.setVisibility(View.VISIBLE);
					closeProgress.setVisibility(View.GONE);
				}
			}, 3000);
		} else {
			closeProgress.setVisibility(View.GONE);
			closeView.setVisibility(View.VISIBLE);
		}
	
		coinsLayout = (LinearLayout)findViewById(R.id.win_dialog_coins_ll);
		bgHeadView = (ImageView)findViewById(R.id.win_dialog_bg_head);
		adTitleCard = (CardView)findViewById(R.id.win_dialog_ad_title_card);
		applyStyle();
		
		// If the remote config is null, the ad words row keeps the layout's own visibility.
		RemoteConfig remoteConfig = DCApplication.getInstance().getRemoteConfigValue();
		if(remoteConfig != null){
			if(remoteConfig.uiParamsConfig != null && remoteConfig.uiParamsConfig.mISNotShowAdWords){
				adWordsLayout.setVisibility(View.GONE);
			}
			else{
				adWordsLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void applyStyle() {
		WinStyle style = getStyle(coinCount);
		if (style == null) {
			return;
		}
		if(style.colorHex == null)return;
		// Both known win types set highlight, so the coins row is shown for them.
		if(!style.highlight){
			coinsLayout.setVisibility(View.GONE);
		}
		else{
			coinsLayout.setVisibility(View.VISIBLE);
		}
		
		bgHeadView.setBackgroundResource(style.headBgRes);
		adContentLayout.setBackgroundResource(style.bottomBgRes);
		// Color.parseColor throws IllegalArgumentException on a malformed hex string.
		adTitleCard.setCardBackgroundColor(Color.parseColor(style.colorHex));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.win_dialog_close_iv:
			dismiss();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Unset fields default to 0, null and false, which is what getStyle returns for an unknown
	 * winType.
	 */
	public class WinStyle{
		int bottomBgRes;
		int headBgRes;
		String colorHex;
		boolean highlight;
	}
	
	/**
	 * Left empty so the back key cannot dismiss the dialog; only the close view can.
	 */
	@Override
	public void onBackPressed() {
		
	}

	/**
	 * Always returns a new WinStyle, chosen by winType alone. For any other winType, the returned
	 * style has a null colorHex.
	 */
	public WinStyle getStyle(int num){
		WinStyle style = new WinStyle();
		
		if(winType.equals("big_win")){
			style.highlight = true;
			style.colorHex = "#ffae47";
			style.headBgRes = R.drawable.winbiiiiiigewin_bg1;
			style.bottomBgRes = R.drawable.winbiiiiiigewin_bg2;
		}
		else if(winType.equals("huge_win")){
			style.highlight = true;
			style.colorHex = "#e22068";
			style.headBgRes = R.drawable.winhuuuugewin_bg1;
			style.bottomBgRes = R.drawable.winhuuuugewin_bg2;
		}
		
		return style;
	}
}
