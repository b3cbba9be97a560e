/*
 * Base for the app's screens. onCreate sets orientation from a string resource, registers on the
 * default EventBus, inflates the subclass layout and binds its views with ButterKnife, then builds
 * the holder and presenter the subclass supplies. Each NamedValue posted on the bus reaches both
 * subscriber methods: subclasses react through handleEvent, and coin updates refresh the shared
 * title bar. Later lifecycle callbacks drive background music through SoundManager, Umeng session
 * tracking and full-screen mode. onDestroy undoes the presenter attach, the view binding and the
 * bus registration in turn.
 */
package com.tordalix.donaldcoins.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.common.AppVisibilityTracker;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.holder.ActivityHolder;
import com.tordalix.donaldcoins.presenter.BasePresenter;
import com.tordalix.donaldcoins.widget.CommonTitleBar;
import com.evsavel.giftcommon.model.NamedValue;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * V is the view type the presenter expects. The activity casts itself to V when attaching, so a
 * subclass must implement V or return a null presenter.
 */
public abstract class BaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity implements View.OnClickListener {

    protected Context context = null;

    /**
     * True from onSaveInstanceState until the next onResume, so code can tell whether state has
     * already been saved.
     */
    protected boolean                              stateSaved;
    private   Unbinder                             unbinder;
    protected T                                    presenter = null;
    protected ActivityHolder                       holder    = null;
    protected CommonTitleBar                       titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the text "true", in any case, picks portrait; any other resource value parses as
        // false and selects landscape.
        if (Boolean.parseBoolean(getString(R.string.is_screen_orientation_portrait))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (!Boolean.parseBoolean(getString(R.string.is_screen_orientation_portrait))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        EventBus.getDefault().register(this);
        // The layout must be set before ButterKnife.bind and findViewById, because both search it
        // for their views.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        context = this;
        // Null when the layout has no view with this id; onResume and refreshCoins check for that.
        titleBar = (CommonTitleBar) findViewById(R.id.commonTitleBar);
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The holder receives android.R.id.content, the parent the inflated layout was added to.
        holder = createHolder(contentView);
        presenter = createPresenter();
        // A subclass may return null from createPresenter; the attach here and the detach in
        // onDestroy are then both skipped.
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        UMGameAgent.init(this);
    }

    /**
     * EventBus calls every subscriber method for a posted type. Each NamedValue therefore reaches
     * both this method and onUpdateUserCoinsEvent, and subclasses override handleEvent instead of
     * subscribing again.
     */
    @Subscribe
    public void onEventBusMsg(NamedValue event) {
        handleEvent(event);
    }

    protected void handleEvent(NamedValue event){
    }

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
        // Pauses only when the whole app has left the foreground, so moving between its own
        // activities keeps the music playing.
        if (!AppVisibilityTracker.isInForeground()) {
            SoundManager.getInstance().pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // LoadingActivity is the one screen that does not start music on resume.
        if (!(this instanceof LoadingActivity)) {
            SoundManager.getInstance().play();
        }
        if (null != titleBar) {
            titleBar.setCoins(DCApplication.getInstance().getCoins());
        }
        stateSaved = false;
        // Full screen is reapplied on every resume, not only once in onCreate.
        applyFullScreen();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        unbinder.unbind();
        // Pairs with the register in onCreate; without it the bus would keep delivering events to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    protected abstract int getLayoutId();
    protected abstract ActivityHolder createHolder(View contentView);
    protected abstract T createPresenter();

    public void startActivityOf(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void showCoins(TextView coinsHeaderTv) {
        coinsHeaderTv.setText(String.valueOf(DCApplication.getInstance().getCoins()));
    }

    public void refreshCoins() {
        if (null != titleBar)
            titleBar.setCoins(DCApplication.getInstance().getCoins());
    }

    @Subscribe
    public void onUpdateUserCoinsEvent(NamedValue event) {
        // Only an event named exactly "updateUserCoins" refreshes the title bar; events with other
        // names reach subclasses only through handleEvent.
        if (event.getName().equals("updateUserCoins")) {
            refreshCoins();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that views inflated by this activity get its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * enable full screen mode
     */
    protected void applyFullScreen() {
        // Below KitKat a fixed flag value is set. From KitKat on, navigation is hidden in sticky
        // immersive mode, where a swipe shows the bars briefly and they hide again.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
