/*
 * Shows a one-shot star pop at given container coordinates: for 800 ms the star grows from 0 to
 * 1.2 scale, fades in and makes one full turn, then cleans itself up. Each call creates its own
 * view, so several stars can animate at once.
 */
package com.tordalix.donaldcoins.common.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordalix.donaldcoins.R;

/**
 * Adds a star image to the container and plays a scale, fade and spin on it. The view is
 * removed from the container when the animation ends.
 */
public class StarAnimator {
    /**
     * Holds only the most recent set; each show call replaces it while earlier stars keep running.
     */
    private AnimatorSet animatorSet;

    public void show(Context context, ViewGroup container, int x, int y, int size) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.star);
        // x and y are the view's position within the container, and size is used for both width
        // and height in pixels.
        imageView.setX(x);
        imageView.setY(y);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        container.addView(imageView);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 0, 1.2f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, "scaleY", 0, 1.2f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
        ObjectAnimator animatorR = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.playTogether(animatorX, animatorY, animatorAlpha, animatorR);
        animatorSet.start();
        // Attached after start, which still works because the end callback arrives asynchronously
        // after the 800 ms run.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The star is hidden and then removed from the container.
                imageView.setVisibility(View.INVISIBLE);
                container.removeView(imageView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
}
