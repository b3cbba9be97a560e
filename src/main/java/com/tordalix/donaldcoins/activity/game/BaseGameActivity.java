/*
 * Provides the shared lifecycle for game screens: on creation it fixes the screen orientation from
 * a string resource, binds ButterKnife views, finds the title bar, builds the content holder and
 * attaches the subclass's presenter. Resume and stop drive the shared SoundManager and
 * MobclickAgent session tracking. NamedValue events from EventBus either reach the onCommonEvent
 * hook or refresh the title-bar coins from DCApplication. refreshUserLevel asks the user service
 * for a new level once enough experience has built up, then writes the server values back into the
 * cached user info.
 */
package com.tordalix.donaldcoins.activity.game;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.common.AppVisibilityTracker;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.holder.ActivityHolder;
import com.tordalix.donaldcoins.model.level.LevelStats;
import com.tordalix.donaldcoins.model.level.PlayGameState;
import com.tordalix.donaldcoins.presenter.BasePresenter;
import com.tordalix.donaldcoins.widget.CommonTitleBar;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.response.LevelResponse;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * V is the view type the presenter attaches to. onCreate casts this activity to V without a check,
 * so a subclass must implement V for the presenter to use it safely.
 */
public abstract class BaseGameActivity<V, T extends BasePresenter<V>> extends UnityGameActivity implements View.OnClickListener {
    protected CommonTitleBar titleBar;
    protected Context activity = null;
    protected T presenter = null;
    private Unbinder unbinder;
    protected ActivityHolder contentHolder = null;
    /**
     * True from onSaveInstanceState until the next onResume, so subclasses can tell when the saved
     * state has already been written.
     */
    protected boolean stateSaved;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource string is parsed as a boolean: "true" in any letter case gives portrait,
        // and any other text gives landscape.
        if (Boolean.parseBoolean(getString(R.string.is_screen_orientation_portrait))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (!Boolean.parseBoolean(getString(R.string.is_screen_orientation_portrait))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        unbinder = ButterKnife.bind(this);
        activity = this;
        titleBar = findViewById(R.id.commonTitleBar);
        // The holder wraps the window's content view and is built after ButterKnife binding, so
        // the views it finds are the ones already inflated.
        contentHolder = createHolder(getWindow().getDecorView().findViewById(android.R.id.content));

        // A subclass may return null to run without a presenter; every presenter call here is
        // guarded for that case.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    /**
     * Every NamedValue posted on EventBus is passed to the onCommonEvent hook, which does nothing
     * here; subclasses override it to react.
     */
    @Subscribe
    public void onEventBusMsg(NamedValue msg) {
        onCommonEvent(msg);
    }

    protected void onCommonEvent(NamedValue namedValue) {
    }

    protected abstract T createPresenter();

    protected abstract ActivityHolder createHolder(View view);

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sound is paused only when the whole app has left the foreground, so the music keeps
        // playing when one app screen gives way to another.
        if (!AppVisibilityTracker.isInForeground()) {
            SoundManager.getInstance().pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming always restarts sound and refreshes the title-bar coins, so a balance changed
        // on another screen shows up on return.
        SoundManager.getInstance().play();
        if (titleBar != null) {
            titleBar.setCoins(DCApplication.getInstance().getCoins());
        }
        MobclickAgent.onResume(this);
        stateSaved = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void updateTitleBarCoins() {
        if (titleBar != null) {
            titleBar.setCoins(DCApplication.getInstance().getCoins());
        }
    }


    /**
     * Receives the same NamedValue events as onEventBusMsg, but only a value named
     * "updateUserCoins" redraws the coin display.
     */
    @Subscribe
    public void onUpdateUserCoinsEvent(NamedValue value) {
        if (value.getName().equals("updateUserCoins")) {
            updateTitleBarCoins();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Calls the server only when currentLevelExp has reached levelUpNeedExp, for example 120 of
     * 100. The cached FullyUserInfo object itself is updated, then handed back to DCApplication.
     */
    @Override
    public void refreshUserLevel() {
        final FullyUserInfo userInfo = DCApplication.getInstance().getUserInfo();
        if (userInfo.currentLevelExp >= userInfo.levelUpNeedExp) {
            ServiceFactory.getService(UserService.class).refreshUserLevel(userInfo.userId, new ActionCallback<LevelResponse>() {
                @Override
                public void onSuccess(LevelResponse response) {
                    int preLevel = userInfo.level;
                    int currentLevel = response.user.level;
                    // Built before the fields below are overwritten so it still holds the old
                    // values; the coin gain is server coins minus cached coins, for example 650 -
                    // 500 = 150.
                    LevelStats levelStats = new LevelStats(userInfo.level, response.user.level, response.user.coins - userInfo.coins, userInfo.currentLevelExp, response.user.currentLevelExp, userInfo.levelUpNeedExp);
                    Log.d("BaseGameActivity", response.user.coins + "||" + userInfo.coins);
                    PlayGameState.getInstance().setLevelStats(levelStats);
                    // Copies the server's level, experience and coins into the cached object, so
                    // the next check compares against the new threshold.
                    userInfo.levelUpNeedExp = response.user.levelUpNeedExp;
                    userInfo.level = response.user.level;
                    userInfo.currentLevelExp = response.user.currentLevelExp;
                    userInfo.coins = response.user.coins;
                    DCApplication.getInstance().updateUserInfo(userInfo);
                    Analytics.logEvent("mobile_get_service",
                            "method", "refreshUserLevel",
                            "result", "succ");

                }

                @Override
                public void onFailure(ActionException e) {
                    Analytics.logEvent("mobile_get_service",
                            "method", "refreshUserLevel",
                            "result", e.getErrorMessage());
                }
            });
        }
    }

}
