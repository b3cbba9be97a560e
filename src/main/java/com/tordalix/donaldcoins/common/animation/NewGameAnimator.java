/*
 * Builds a looping five-step bounce on a view: squash, jump, fall, landing squash and recovery,
 * played in sequence in an AnimatorSet, with each step logged under the NewGameAnimator tag.
 * createAnimator must run after layout; a zero height leaves no set. An end listener restarts the
 * set while state is 1; pause and release set state to 2 and 3, which stops the loop. animatorSet
 * is public, so callers can reach the set directly.
 */
package com.tordalix.donaldcoins.common.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class NewGameAnimator {

    public AnimatorSet animatorSet = null;
    private View view1 = null;
    public int height = 0;

    /**
     * 0 after createAnimator, 1 after start, 2 after pause, 3 after release.
     */
    private int state = 0;

    public void createAnimator(View view){
        state = 0;
        Log.d("NewGameAnimator", "NewGameAnimator createAnimator ");
        if(view == null)
            return;
        Log.d("NewGameAnimator", "NewGameAnimator createAnimator view1 != null");
        view1 = view;
        // Before layout this is 0, and the method returns below without building a set.
        int height = view1.getHeight();
        Log.d("NewGameAnimator", "NewGameAnimator createAnimator: height == " + height);

        if(height == 0)
            return;

        this.height = height;
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("scaleX", 1, 1.1f);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleY", 1, 0.9f);
        // Squash offset: half of 10% of the height; e.g. height 200 gives 10 px down.
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("translationY", 1,
                height * 0.100000024f / 2.0f);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(view1,
                holder, holder1, holder2);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.setDuration(100);
        animator1.setStartDelay(100);

        // Jump from the squashed offset up to -40 px while scaleY passes through 1 to 1.05.
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("translationY", height * 0.100000024f / 2.0f, -40);
        PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1, 1.05f);
        PropertyValuesHolder holder5 = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(view1, holder3, holder4, holder5);
        animator2.setDuration(200);
        animator2.setInterpolator(new DecelerateInterpolator());

        // After a 100 ms delay, accelerate back to a 1 px offset, the start value of the next
        // step.
        PropertyValuesHolder holder6 = PropertyValuesHolder.ofFloat("translationY", -40, 1);
        PropertyValuesHolder holder7 = PropertyValuesHolder.ofFloat("scaleY", 1.05f, 1);
        ObjectAnimator animator4 = ObjectAnimator.ofPropertyValuesHolder(view1, holder6, holder7);
        animator4.setDuration(200);
        animator4.setInterpolator(new AccelerateInterpolator());
        animator4.setStartDelay(100);

        PropertyValuesHolder holder8 = PropertyValuesHolder.ofFloat("scaleX", 1, 1.075f);
        PropertyValuesHolder holder9 = PropertyValuesHolder.ofFloat("scaleY", 1, 0.925f);
        // Landing squash of 7.5%; e.g. height 200 shifts the view 7.5 px down.
        PropertyValuesHolder holder10 = PropertyValuesHolder.ofFloat("translationY", 1,
                height * 0.07499999f / 2.0f);
        ObjectAnimator animator5 = ObjectAnimator.ofPropertyValuesHolder(view1,
                holder8, holder9, holder10);
        animator5.setDuration(100);
        animator5.setInterpolator(new LinearInterpolator());

        PropertyValuesHolder holder11 = PropertyValuesHolder.ofFloat("scaleX", 1.075f, 1);
        PropertyValuesHolder holder12 = PropertyValuesHolder.ofFloat("scaleY", 0.925f ,1);
        PropertyValuesHolder holder13 = PropertyValuesHolder.ofFloat("translationY",
                height * 0.07499999f / 2.0f, 1);
        ObjectAnimator animator6 = ObjectAnimator.ofPropertyValuesHolder(view1,
                holder11, holder12, holder13);
        animator6.setDuration(100);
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

        Log.d("NewGameAnimator", "NewGameAnimator startAnimator");
        // Any paused set resumes here, whatever the current state.
        if(animatorSet != null && animatorSet.isPaused()) {
            animatorSet.resume();
            state = 1;
            return;
        }
        // The listener is added only on a fresh start and is never removed while looping, so each
        // restart reuses it.
        if(animatorSet != null && !animatorSet.isRunning() && !animatorSet.isStarted()) {
            Log.d("NewGameAnimator", "NewGameAnimator startAnimator != null");
            animatorSet.start();
            state = 1;
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The loop restarts only while state is 1; after pause or release the end
                    // callback does nothing.
                    if(state == 1) {
                        animatorSet.start();
                        state = 1;
                    }
                }
            });
        }
    }

    public void pause(){
        if(state == 2)
            return;
        Log.d("NewGameAnimator", "NewGameAnimator  pauseAnimator");
        // Only a started or running set is paused; otherwise state stays as it was.
        if(animatorSet != null && (animatorSet.isRunning() || animatorSet.isStarted())){
            Log.d("NewGameAnimator", "NewGameAnimator  pauseAnimator != null");
            animatorSet.pause();
            state = 2;
        }
    }

    public void release(){
        if(state == 3)
            return;
        if(animatorSet != null) {
            // State is set to 3 before cancel, so the end callback that cancel raises sees 3 and
            // does not restart the set.
            state = 3;
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
        // With animatorSet null, start and pause do nothing until createAnimator builds a new set.
        animatorSet = null;
        view1 = null;
    }
}
