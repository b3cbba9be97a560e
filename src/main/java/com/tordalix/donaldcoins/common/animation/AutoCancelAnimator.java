/*
 * Builds a looping squash-and-stretch bounce for one view and wraps it in start, pause and release
 * calls. createAnimator must run after layout because it reads the view height; a height of 0
 * leaves no animation, and start then does nothing. The five steps play in sequence in an
 * AnimatorSet. While state stays running, a listener restarts the set each time it ends. pause and
 * release change state, which stops that loop.
 */
package com.tordalix.donaldcoins.common.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AutoCancelAnimator {

    private AnimatorSet animatorSet = null;
    private View view = null;
    public int height = 0;

    /**
     * State as set below: 0 after createAnimator, 1 after start, 2 after pause, 3 after release;
     * the end listener also sets 3 briefly while it restarts the set.
     */
    private int state = 0;

    public void createAnimator(View view){
        state = 0;
        if(view == null)
            return;

        this.view = view;
        // Before layout the height is 0, so the method returns here with animatorSet unset.
        int height = this.view.getHeight();
        if(height == 0)
            return;

        this.height = height;
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("scaleX", 1, 1.1f);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleY", 1, 0.9f);
        // Squash step: widen by 10%, flatten by 10% and move down by half the lost height so the
        // view looks pressed down; e.g. height 200 gives 200 * 0.1 / 2 = 10 px.
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("translationY", 1,
                height * 0.100000024f / 2.0f);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(this.view,
                holder, holder1, holder2);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.setDuration(100);
        animator1.setStartDelay(100);
        animator1.setAutoCancel(false);

        // Jump step: move from the squashed offset up to -40 px while scaleY passes through 1 to
        // 1.05.
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("translationY", height * 0.100000024f / 2.0f, -40);
        PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1, 1.05f);
        PropertyValuesHolder holder5 = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(this.view, holder3, holder4, holder5);
        animator2.setDuration(200);
        animator2.setAutoCancel(false);
        animator2.setInterpolator(new DecelerateInterpolator());

        // Fall step: after a 100 ms delay, accelerate back down to a 1 px offset and scale 1.
        PropertyValuesHolder holder6 = PropertyValuesHolder.ofFloat("translationY", -40, 1);
        PropertyValuesHolder holder7 = PropertyValuesHolder.ofFloat("scaleY", 1.05f, 1);
        ObjectAnimator animator4 = ObjectAnimator.ofPropertyValuesHolder(this.view, holder6, holder7);
        animator4.setDuration(200);
        animator4.setAutoCancel(false);
        animator4.setInterpolator(new AccelerateInterpolator());
        animator4.setStartDelay(100);

        PropertyValuesHolder holder8 = PropertyValuesHolder.ofFloat("scaleX", 1, 1.075f);
        PropertyValuesHolder holder9 = PropertyValuesHolder.ofFloat("scaleY", 1, 0.925f);
        // Landing squash of 7.5%; e.g. height 200 gives a 7.5 px downward shift.
        PropertyValuesHolder holder10 = PropertyValuesHolder.ofFloat("translationY", 1,
                height * 0.07499999f / 2.0f);
        ObjectAnimator animator5 = ObjectAnimator.ofPropertyValuesHolder(this.view,
                holder8, holder9, holder10);
        animator5.setDuration(100);
        animator5.setAutoCancel(false);
        animator5.setInterpolator(new LinearInterpolator());

        PropertyValuesHolder holder11 = PropertyValuesHolder.ofFloat("scaleX", 1.075f, 1);
        PropertyValuesHolder holder12 = PropertyValuesHolder.ofFloat("scaleY", 0.925f ,1);
        PropertyValuesHolder holder13 = PropertyValuesHolder.ofFloat("translationY",
                height * 0.07499999f / 2.0f, 1);
        ObjectAnimator animator6 = ObjectAnimator.ofPropertyValuesHolder(this.view,
                holder11, holder12, holder13);
        animator6.setDuration(100);
        animator6.setAutoCancel(false);
        animator6.setInterpolator(new LinearInterpolator());

        // One pass lasts about 900 ms: the five durations plus the two 100 ms start delays.
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(animator1);
        animatorList.add(animator2);
        animatorList.add(animator4);
        animatorList.add(animator5);
        animatorList.add(animator6);

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animatorList);
    }

    public void start(){
        // A second start while running is ignored.
        if(state == 1)
            return;

        // A set paused through pause() resumes from where it stopped instead of restarting.
        if(state == 2 && animatorSet != null && animatorSet.isPaused()) {
            state = 1;
            animatorSet.resume();
            return;
        }

        // A fresh start happens only when the set is idle. The listener is attached here and
        // attached again after every restart, because removeAllListeners drops it.
        if(animatorSet != null && !animatorSet.isRunning() && !animatorSet.isStarted()) {
            state = 1;
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // State is set to 3 before end(), so any end callback that end() raises fails
                    // this check and does not restart a second time.
                    if(state == 1) {
                        state = 3;
                        animatorSet.end();
                        animatorSet.removeAllListeners();
                        state = 1;
                        animatorSet.start();
                        animatorSet.addListener(this);
                    }
                }

                @Override
                public void onAnimationPause(Animator animation) {
                    // A pause that did not come through pause() (state not 2) restarts the set
                    // from the beginning.
                    if(state != 2) {
                        animatorSet.end();
                        animatorSet.removeAllListeners();
                        animatorSet.start();
                        animatorSet.addListener(this);
                    }
                }
            });
        }
    }

    public void pause(){
        if(state == 2)
            return;
        // Only a started or running set is paused; otherwise state stays as it was.
        if(animatorSet != null && (animatorSet.isRunning() || animatorSet.isStarted())){
            state = 2;
            animatorSet.pause();
        }
    }

    public void release(){
        if(state == 3)
            return;
        if(animatorSet != null) {
            state = 3;
            // end() jumps the view to the final values of the last step, which are scale 1 and a 1
            // px offset.
            animatorSet.end();
        }
        // With animatorSet null, start and pause do nothing until createAnimator builds a new set.
        animatorSet = null;
        view = null;
    }
}
