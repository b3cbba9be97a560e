/*
 * Flies a stream of animated coin images from one view to another inside a parent ViewGroup. play
 * starts a 600 ms countdown that ticks every 60 ms. Each tick adds a coin ImageView near the
 * source's screen position and moves it to the target over 1600 ms while cycling 30 preloaded
 * frames. The coin is removed when its move ends. Only the coin launched from onFinish carries a
 * listener; when it ends, started is cleared and the caller's listener is notified. release drops
 * the frames and context and stops later ticks from launching coins.
 */
package com.tordalix.donaldcoins.common.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.evsavel.giftcommon.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CoinRainAnimator {

    private List<Bitmap> frames = new ArrayList<>();
    private Context context;
    /**
     * Blocks overlapping plays; it is cleared only when the final coin, the one with a listener,
     * finishes.
     */
    private boolean started;
    private boolean cancelled;

    public CoinRainAnimator(Context context) {
        this.context = context;
        loadFrames();
    }

    public void play(View from, View to, ViewGroup parent, AnimatorListenerAdapter listener) {
        if (started) return;
        started = true;
        // A 600 ms timer with 60 ms ticks launches up to about ten coins, then one more on finish.
        new CountDownTimer(600, 60){
            @Override
            public void onTick(long millisUntilFinished) {
                if (cancelled) {
                    return;
                }
                animateCoin(from, to, parent, null);
            }

            @Override
            public void onFinish() {
                if (cancelled) {
                    return;
                }
                // The last coin always gets a listener, even an empty one, so its end still clears
                // started when the caller passes null.
                animateCoin(from, to, parent, listener != null ? listener : new AnimatorListenerAdapter() {});
            }

        }.start();
    }

    private void animateCoin(View from, View to, ViewGroup parent, AnimatorListenerAdapter listener) {
        // After release, context is null, so coins scheduled by a still-running timer are skipped.
        if (context == null) {
            return;
        }
        ImageView coin = new ImageView(context);
        parent.addView(coin);
        int[] fromLocation = new int[2];
        from.getLocationOnScreen(fromLocation);
        int fromX = fromLocation[0];
        int fromY = fromLocation[1];
        // The coin starts at the source's screen position, shifted left by 29 dp and up by 24 dp.
        coin.setX(fromX - ImageUtils.dpToPx(context, 29.0F));
        coin.setY(fromY - ImageUtils.dpToPx(context, 24.0F));
        int[] toLocation = new int[2];
        to.getLocationOnScreen(toLocation);
        int toX = toLocation[0];
        int toY = toLocation[1];
        // Translation runs from the coin's current X and Y to the target's screen position with
        // the same 29 dp and 24 dp shift.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(coin,
                PropertyValuesHolder.ofFloat("translationX", coin.getX(), toX - ImageUtils.dpToPx(context, 29.0F)),
                PropertyValuesHolder.ofFloat("translationY", coin.getY(), toY - ImageUtils.dpToPx(context, 24.0F)));
        animator.setDuration(1600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.setOneShot(false);
        for (Bitmap bitmap : frames) {
            // Each frame shows for 10 ms, so the 30 frames cycle every 300 ms and loop because
            // oneShot is false.
            animationDrawable.addFrame(new BitmapDrawable(context.getResources(), bitmap), 10);
        }
        coin.setImageDrawable(animationDrawable);
        animationDrawable.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(coin);
                coin.clearAnimation();
                coin.setVisibility(View.GONE);
                // Only the final coin carries a listener, so only its end clears started and
                // notifies the caller.
                if (listener != null) {
                    started = false;
                    listener.onAnimationEnd(animation);
                }
                animator.removeAllListeners();
            }
        });
    }

    private void loadFrames() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ALPHA_8 asks the decoder for one byte per pixel, keeping alpha only.
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        for (int i = 0; i < 30; i++) {
            // Frames are looked up by name, coin_0 through coin_29, in this package's drawable
            // resources.
            int id = context.getResources().getIdentifier("coin_" + i, "drawable", context.getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
            frames.add(bitmap);
        }
    }

    public void release() {
        frames.clear();
        cancelled = true;
        context = null;
    }
}
