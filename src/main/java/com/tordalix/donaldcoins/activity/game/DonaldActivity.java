/*
 * Hosts the Unity "Donald" scene and handles that scene's messages through EventBus subscriber
 * methods that run on the main thread. onCreate hands this activity to AppUnityBridge, switches
 * the scene, creates the Facebook login presenter and reads the big-win thresholds from remote
 * config. Once the scene reports that it has loaded, the isMoneyUser flag from remote config
 * decides between a title bar without ads and a bottom native ad view with video ads, and a
 * first-login guide type is chosen and sent to Unity. Coin messages can open a WinDialog, and
 * Unity callbacks show or hide the native ad.
 */
package com.tordalix.donaldcoins.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.activity.SettingActivity;
import com.tordalix.donaldcoins.dialog.WinDialog;
import com.tordalix.donaldcoins.model.unity.GuideType;
import com.tordalix.donaldcoins.model.unity.IntMessage;
import com.tordalix.donaldcoins.model.unity.TitleMessage;
import com.tordalix.donaldcoins.model.unity.UnityLoadMessage;
import com.tordalix.donaldcoins.model.unity.UnityPauseMessage;
import com.tordalix.donaldcoins.model.unity.UnityQuitMessage;
import com.tordalix.donaldcoins.presenter.facebook.FacebookLoginPresenter;
import com.tordalix.donaldcoins.util.AppUnityBridge;
import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.videoads.VideoAdManager;
import com.evsavel.adslibrary.widget.NativeAdView;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.util.ImageUtils;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.brimevia.gameservice.service.user.pojo.GameBigWinConfig;
import com.brimevia.gameservice.service.user.pojo.VideoConfigs;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DonaldActivity extends UnityGameActivity {
    private NativeAdView adView;

    /**
     * These three defaults stay in effect unless remote config has a "donald" entry in its game
     * list.
     */
    private int bigWinCoins = 100;
    private int hugeWinCoins = 500;
    private boolean needShowBigWin = true;
    /**
     * Set only in onUILoad: false for money users, true otherwise.
     */
    public boolean adsEnabled = true;

    private FacebookLoginPresenter facebookHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppUnityBridge.getInstance().setActivity(this);
        AppUnityBridge.getInstance().changeScene("Donald");

        // Login results come back through onActivityResult, which forwards them to this presenter.
        facebookHelper = new FacebookLoginPresenter(DonaldActivity.this);

        loadBigWinConfig();
        // The entry event is logged only for users whose isMoneyUser flag is false.
        if(!DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser) {
            Analytics.logEvent("UserEnter", "action", "donald");
        }
    }

    /**
     * If either the map or its "donald" entry is missing, the field defaults stay; when the entry
     * exists, all three values are overwritten, including needShow.
     */
    private void loadBigWinConfig(){
        Map<String, GameBigWinConfig> configMap = DCApplication.getInstance().getRemoteConfigValue().miscConfig.gameList;
        if(configMap != null){
            GameBigWinConfig config = configMap.get("donald");
            //donald
            if(config != null){
                needShowBigWin = config.needShow;
                bigWinCoins = config.showBigWinCoins;
                hugeWinCoins = config.showHugeWinCoins;
            }
        }
    }

    @Override
    public void refreshGameState() {



    }

    @Override
    public void onPlayClicked(Object... params) {


    }

    @Override
    public void resetPlayStatus() {


    }


    /**
     * Unity场景加载完成后发送该通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUILoad(UnityLoadMessage message) {
        Log.e("Unity", "android donald activity received scene loaded message");
        // Unity receives the inverse of isMoneyUser.
        AppUnityBridge.getInstance().changUserType(!DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser);
        // Money users get only the title bar. All other users get a 48 dp native ad view anchored
        // to the bottom of the Unity player view, plus video ads.
        if(DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser) {
            adsEnabled = false;
            initTitleBar();
        } else {
            adsEnabled = true;
            adView = new NativeAdView(this, 10);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, ImageUtils.dpToPx(this,48), Gravity.BOTTOM);
            adView.setLayoutParams(layoutParams);
            // The ad view stays hidden until the request made in onUnityMessage reports back.
            adView.setVisibility(View.GONE);
            unityPlayer.addView(adView);
            initVideoAds();
        }
        onSceneLoaded();
        // The user's coin count from the bridge's login response, as a string, becomes the title
        // text.
        updateTitleBar(new TitleMessage(AppUnityBridge.getInstance().getLoginResponse().user.coins+""));
        // The guide defaults to no_guide and is chosen only on first login: money users get
        // money_user_start, while others are mapped from the guidePosition intent extra (0
        // no_guide, 1 good_user, 2 money_user_collect). Any other value keeps no_guide, so for
        // example a guidePosition of 2 sends money_user_collect.
        String type = GuideType.no_guide.value;
        if(SharedPrefsStore.getInstance().isFirstLogin()){
            if(DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser){
                type = GuideType.money_user_start.value;
            } else {
                int guideType = getIntent().getIntExtra("guidePosition", 0);
                switch (guideType){
                    case 0:
                        type = GuideType.no_guide.value;
                        break;
                    case 1:
                        type = GuideType.good_user.value;
                        break;
                    case 2:
                        type = GuideType.money_user_collect.value;
                        break;
                }
            }
            // Clearing the flag means the guide is chosen once; every later scene load sends
            // no_guide.
            SharedPrefsStore.getInstance().setFirstLogin(false);
        }
        // Called on every scene load, including when the type is no_guide.
        AppUnityBridge.getInstance().showGuide(type);
    }

    /**
     * The manager is initialised with this activity before it loads videos using the video
     * settings from remote config.
     */
    private void initVideoAds(){
        VideoAdManager.getInstance().init(this);
        VideoConfigs configs = DCApplication.getInstance().getRemoteConfigValue().videoConfigs;
        VideoAdManager.getInstance().loadVideo(configs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void go2Setting(UnityQuitMessage message) {
        Intent intent=new Intent(DonaldActivity.this, SettingActivity.class);
        intent.putExtra("moneyNumber", title);
        startActivity(intent);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FBLogin(UnityPauseMessage message) {

        facebookHelper.startLogin();
    }

    public void notifyLoginSuccess(){
        AppUnityBridge.getInstance().showLoginSuccess();

    }

    public void notifyLoginError(){
        AppUnityBridge.getInstance().showLoginError();

    }

    /**
     * Shows the same login-error screen in Unity as notifyLoginError.
     */
    public void retryLogin() {
        AppUnityBridge.getInstance().showLoginError();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the superclass's handling, so the presenter sees every result, including the
        // login result.
        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The title Unity sends becomes the ad placement key; the request asks for a cached fetch, and
     * its callback makes the ad view visible.
     */
    @Override
    public void onUnityMessage(String title) {
        adView.setPlacementKey(title).requestAd("FETCH_TYPE_WITH_CACHE", new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onGameReset() {
        // Hides the bottom ad again when Unity resets the game.
        adView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkShowBigWin(IntMessage message) {
        int coins = message.value;
        if(needShowBigWin && coins >= bigWinCoins){
            WinDialog winDialog = new WinDialog(this, "Donald", coins);
            if(coins >= hugeWinCoins){
                winDialog.setWinType("huge_win");
            }else if(coins >= bigWinCoins){
                winDialog.setWinType("big_win");
            }
            winDialog.show();
        }
    }

}
