/*
 * Settings screen that shows the coin count, an optional native ad, and two switches for the daily
 * chest reminder and background music. The switches read and write SettingsPrefs. onCreate relies
 * on the base class having built the holder, then sets up the ad and the coin text. Switch state
 * is rebound in onPostResume on every resume. Music changes go to SoundManager and, for users not
 * flagged as money users by remote config, also to the Unity scene through AppUnityBridge. onClick
 * handles the back icon and the feedback row.
 */
package com.tordalix.donaldcoins.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.holder.ActivityHolder;
import com.tordalix.donaldcoins.holder.SettingsViewHolder;
import com.tordalix.donaldcoins.presenter.BasePresenter;
import com.tordalix.donaldcoins.presenter.SettingPresenter;
import com.tordalix.donaldcoins.util.AppUnityBridge;
import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.widget.NativeAdView;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.prefs.SettingsPrefs;
import com.evsavel.giftcommon.util.FeedbackSender;

/**
 * Setting activity
 */
public class SettingActivity extends BaseActivity {

    /**
     * The base holder cast to its settings type, which gives access to the two switches.
     */
    private SettingsViewHolder holder2 = null;

    @Override
    protected BasePresenter createPresenter() {
        return createSettingPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createHolder below returns a SettingsViewHolder, so the cast holds.
        holder2 = (SettingsViewHolder) holder;
        setupNativeAd();
        // mCoinsTv is already set here, because the base onCreate has run ButterKnife.bind.
        showCoins();
    }

    private void showCoins() {
        // A caller may pass its own coin text; StartSpinActivity does this with its title. An
        // absent or empty extra falls back to the application's coin count.
        String moneyNumber = getIntent().getStringExtra("moneyNumber");
        if(!TextUtils.isEmpty(moneyNumber)){
            mCoinsTv.setText(moneyNumber);
        }else {
            showCoins(mCoinsTv);
        }
    }

    /**
     * Set by SettingActivity_ViewBinding when the base onCreate binds views, and set back to null
     * when onDestroy unbinds.
     */
    @BindView(R.id.header_coins_tv)
    public TextView mCoinsTv;

    /**
     * Money users never see the ad, because the container is hidden. Other users request an ad for
     * the "setting_page" placement, allowing a cached ad. The container is shown only when the
     * callback reports true; on failure it keeps the visibility the layout gave it.
     */
    private void setupNativeAd() {
        final CardView nativeContainer = (CardView) findViewById(R.id.nativeview_container);
        if (DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser) {
            nativeContainer.setVisibility(View.GONE);
        } else {
            NativeAdView nativeAdView = (NativeAdView) findViewById(R.id.nativeview);
            nativeAdView.setPlacementKey("setting_page").requestAd("FETCH_TYPE_WITH_CACHE",
                    new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            if (result) {
                                nativeContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Rebinding on each return makes the switches match preferences that may have changed
        // while the screen was hidden.
        bindSettings();
    }

    /**
     * On the first call no listeners are attached yet, so setting the checked state logs nothing
     * and shows no toast. On later calls the listeners from the previous call are still attached.
     * They fire only when the stored value differs from the switch's current state, and each call
     * then replaces them.
     */
    private void bindSettings() {
        holder2.dailyReminderSwitch.setChecked(SettingsPrefs.isRemindFreeChest());
        holder2.backgroundMusicSwitch.setChecked(SettingsPrefs.isPlayingMusic());
        holder2.dailyReminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Analytics.logEvent("setting", "click", "daily_reminder");

                if (isChecked) {
                    Toast.makeText(context, context.getString(R.string.daily_remind_toast_open), Toast.LENGTH_SHORT).show();
                    SettingsPrefs.setRemindFreeChest(true);
                } else {
                    // The closing message differs for money users and other users, as decided by
                    // remote config.
                    Toast.makeText(context, context.getString(DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser ? R.string.daily_remind_toast_close_money_user: R.string.daily_remind_toast_close_good_user), Toast.LENGTH_SHORT).show();
                    SettingsPrefs.setRemindFreeChest(false);
                }
            }
        });
        holder2.backgroundMusicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Analytics.logEvent("setting", "click", "bg_music");

                if (isChecked) {
                    SettingsPrefs.setPlayingMusic(true);
                    // A screen resumed while the music was off has left the manager playing with
                    // the player silent; pausing first lets play start the player.
                    SoundManager.getInstance().pause();
                    SoundManager.getInstance().play();
                    // Only users who are not money users have the Unity scene's own background
                    // music switched as well.
                    if (!DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser)
                        AppUnityBridge.getInstance().changeDonaldBgMusic(true);
                } else {
                    // The preference is written before playback is paused, so screens resumed
                    // later see music as off.
                    SettingsPrefs.setPlayingMusic(false);
                    SoundManager.getInstance().pause();
                    if (!DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser)
                        AppUnityBridge.getInstance().changeDonaldBgMusic(false);
                }
            }
        });
    }

    @Override
    protected ActivityHolder createHolder(View contentView) {
        return new SettingsViewHolder(this, contentView);
    }

    protected SettingPresenter createSettingPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settting_activity_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_home_iv:
                Analytics.logEvent("setting", "click", "back");
                SoundManager.getInstance().playSound(0);
                finish();
                break;
            case R.id.feedback_rl:
                Analytics.logEvent("setting", "click", "feed_back");
                // Opens a feedback email, passing null as the second argument, then the user id, a
                // version label, the app name and a destination address. getUserInfo must not be
                // null here.
                FeedbackSender.sendFeedbackEmail(this, null, DCApplication.getInstance().getUserInfo().userId,
                        "1.1.0",
                        getResources().getString(R.string.app_name),
                        "feedback@mail.example");
                break;
            default:
                break;
        }
    }
}
