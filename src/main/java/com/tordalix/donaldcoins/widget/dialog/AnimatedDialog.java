/*
 * Base for full-screen dialogs that animate their content in and then refresh it on a timer.
 * Subclasses provide the layout through getLayoutId, which onCreate inflates, and implement
 * refresh. The first window-focus change starts a Timer whose RefreshTask posts refresh to the UI
 * thread every 300 ms, and dismiss cancels both. animateViews scales two views in and then starts
 * a looping halo animation, and animateCoins launches one StarAnimator effect with randomized
 * sizes.
 */
package com.tordalix.donaldcoins.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.tordalix.donaldcoins.common.animation.StarAnimator;
import com.evsavel.giftcommon.util.ImageUtils;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AnimatedDialog extends BaseDialog {

    protected RefreshTask updateTask;
    private Timer updateTimer;
    protected Context context;

    public AnimatedDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        final Window window = getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            window.setLayout(-1, -1);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // Back or outside-touch cancel is allowed; cancelling ends in dismiss, which also stops
        // the refresh timer.
        setCancelable(true);
    }

    protected abstract int getLayoutId();

    /**
     * setAnimation only attaches the 800 ms scale-ins, pivoted on each view's centre, so they run
     * on the views' next draw. The halo's own animation is started explicitly afterwards.
     */
    protected void animateViews(final View haloView, final View bgView, @AnimRes int haloAnim) {
        // halo scales up from 0 to full size
        ScaleAnimation rotation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(800); // in ms
        haloView.setAnimation(rotation);

        // same for the background
        ScaleAnimation askew = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        askew.setDuration(800); // in ms
        bgView.setAnimation(askew);

        // rotately animating the halo
        final Animation animation = AnimationUtils.loadAnimation(context, haloAnim);
        // The linear interpolator makes the loaded halo animation advance at a constant rate, with
        // no easing at its ends.
        animation.setInterpolator(new LinearInterpolator());

        // begin rotating after time's up
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                haloView.startAnimation(animation);
            }
        }, 800);
    }

    /**
     * A new Random per call gives three dp values converted to pixels: 40–299, 80–139 and 10–27
     * dp, since nextInt(n) yields 0..n-1.
     */
    protected void animateCoins(ViewGroup parentView) {
        Random random = new Random();

        final StarAnimator starAnimator = new StarAnimator();
        starAnimator.show(this.context
                , parentView
                , ImageUtils.dpToPx(context, random.nextInt(260) + 40)
                , ImageUtils.dpToPx(context, random.nextInt(60) + 80)
                , ImageUtils.dpToPx(context, random.nextInt(18) + 10));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only the first focus change creates the timer, whether focus was gained or lost.
        // updateTask is never reset, so later focus changes, even after dismiss, do not start a
        // second one.
        if (updateTask == null) {
            updateTask = new RefreshTask();
            updateTimer = new Timer();
            // The first tick comes after 300 ms, then every 300 ms on the Timer's own background
            // thread.
            updateTimer.schedule(updateTask, 300, 300);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling the task and the timer ends the background thread, so refresh is not called
        // after the dialog is gone.
        if (updateTask != null) {
            updateTask.cancel();
        }
        if (updateTimer != null) {
            updateTimer.cancel();
        }
    }

    /**
     * Called on the UI thread about every 300 ms after the first focus change, until dismiss.
     */
    public abstract void refresh();

    // periodically calls refresh() on the UI thread
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // When the dialog was built with a non-Activity context, each tick does nothing and
            // refresh never runs.
            if (AnimatedDialog.this.context instanceof Activity) {
                ((Activity) AnimatedDialog.this.context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }
    }
}
