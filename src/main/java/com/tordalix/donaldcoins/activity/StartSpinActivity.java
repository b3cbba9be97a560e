/*
 * Starter-spin screen built on UnityGameActivity. When the Unity main scene starts, it takes over
 * AppUnityBridge and shows the UI. When the UI loads, it fills the title with the login coin
 * count, sets the user type and chooses the guide. After a play, resetPlayStatus sends money users
 * to HomeActivity and switches other users to the "Donald" scene. A UnityQuitMessage opens
 * SettingActivity with the current title text.
 */
package com.tordalix.donaldcoins.activity;

import android.content.Intent;
import android.os.Handler;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.activity.game.UnityGameActivity;
import com.tordalix.donaldcoins.model.unity.GuideType;
import com.tordalix.donaldcoins.model.unity.TitleMessage;
import com.tordalix.donaldcoins.model.unity.UnityLoadMessage;
import com.tordalix.donaldcoins.model.unity.UnityQuitMessage;
import com.tordalix.donaldcoins.model.unity.UnitySceneStartMessage;
import com.tordalix.donaldcoins.util.AppUnityBridge;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.util.SharedPrefsStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * start spin activity
 */

public class StartSpinActivity extends UnityGameActivity {

    @Override
    public void onMainSceneStart(UnitySceneStartMessage event) {
        // The bridge is pointed at this activity before the UI is shown, so later bridge calls
        // reach this screen.
        AppUnityBridge.getInstance().setActivity(this);
        AppUnityBridge.getInstance().changeUIShow(true);
        hideLoading();
    }

    @Override
    public void refreshGameState() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUILoad(UnityLoadMessage message) {
        hideLoading();
        /*----------------------------refresh titlebar coins-----------------------------*/
        updateTitleBar(new TitleMessage(AppUnityBridge.getInstance().getLoginResponse().user.coins + ""));
         /*-------------------------------change user type---------------------------*/
        AppUnityBridge.getInstance().changUserType(!SharedPrefsStore.getInstance().isMoneyUser());

         /*-------------------------------check if is first login---------------------------*/
        if (SharedPrefsStore.getInstance().isFirstLogin()) {
            AppUnityBridge.getInstance().showGuide(GuideType.good_user.value);
            Analytics.logEvent("starter_reward","show_guide",GuideType.good_user.name());
            SharedPrefsStore.getInstance().setFirstLogin(false);
        } else {
            AppUnityBridge.getInstance().showGuide(GuideType.no_guide.value);
            Analytics.logEvent("starter_reward","show_guide",GuideType.no_guide.name());
        }
        // This check uses remote config, not the SharedPrefsStore flag read above, to decide which
        // users are money users.
        if(!DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser){
            Analytics.logEvent("UserEnter","action","donald");
        }
    }

    @Override
    public void onPlayClicked(Object... params) {

    }

    @Override
    public void resetPlayStatus() {
        // Runs 500 ms later on the looper of the thread that called resetPlayStatus. Money users go
        // to HomeActivity; other users switch to the "Donald" scene.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser) {
                    Analytics.logEvent("starter_reward","goto","HomeActivity");
                    startActivity(new Intent(StartSpinActivity.this, HomeActivity.class));
                    finish();
                } else {

                    Analytics.logEvent("starter_reward","goto","TrumpGame");
                    showLoading();
                    AppUnityBridge.getInstance().changeUIShow(false);
                    AppUnityBridge.getInstance().changeScene("Donald");
                }
            }
        }, 500);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void go2Setting(UnityQuitMessage message) {
        Intent intent = new Intent(this, SettingActivity.class);
        // Passing title makes SettingActivity show this text instead of the application's coin
        // count.
        intent.putExtra("moneyNumber", title);
        startActivity(intent);
    }
}
