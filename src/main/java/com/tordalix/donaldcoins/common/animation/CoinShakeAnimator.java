/*
 * Builds a single 3.6 s random jitter for a view. Rotation, translationY and translationX each get
 * 121 keyframes that start and end at 0 with random values between. Rotation swings up to 3.6
 * degrees either way, and each translation up to 5% of the view height. The animator plays once.
 * Callers can hook its end through addListener, and state guards start, pause and release.
 */
package com.tordalix.donaldcoins.common.animation;

import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CoinShakeAnimator {
    private ObjectAnimator animator  = null;
    /**
     * 0 before first start, 1 while running, 2 after pause, 3 after release.
     */
    private int state = 0;
    private View view1 = null;
    private int height = 0;

    public void createAnimator(View view){
        view1 = view;
        this.height = view1.getHeight();

        // Before layout the height is 0, so no animator is built and start does nothing.
        if(this.height == 0) return;
        
        List<Keyframe> keyframes = new ArrayList<>();
        keyframes.add(Keyframe.ofFloat(0, 0));
        // Keyframe times are i * 0.0083, reaching 119 * 0.0083 = 0.9877, just under the final
        // keyframe at 1.
        for(int i = 1; i < 120; i++){
            keyframes.add(Keyframe.ofFloat(0 + i * 0.0083f,
                    (float) ((Math.random() > 0.5 ? 1 : -1) * Math.random() * 3.6f)));
        }
        keyframes.add(Keyframe.ofFloat(1, 0));
        Keyframe[] keyframesArray = new Keyframe[keyframes.size()];
        keyframes.toArray(keyframesArray);
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe("rotation", keyframesArray);

        List<Keyframe> keyframes1 = new ArrayList<>();
        keyframes1.add(Keyframe.ofFloat(0, 0));
        for(int i = 1; i < 120; i++){
            keyframes1.add(Keyframe.ofFloat(0 + i * 0.0083f,
                    (float) ((Math.random() > 0.5 ? 1 : -1) * Math.random() * height * 0.05)));
        }
        keyframes1.add(Keyframe.ofFloat(1, 0));
        Keyframe[] keyframesArray1 = new Keyframe[keyframes1.size()];
        keyframes1.toArray(keyframesArray1);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofKeyframe("translationY", keyframesArray1);

        List<Keyframe> keyframes2 = new ArrayList<>();
        keyframes2.add(Keyframe.ofFloat(0, 0));
        for(int i = 1; i < 120; i++){
            keyframes2.add(Keyframe.ofFloat(0 + i * 0.0083f,
                    (float) ((Math.random() > 0.5 ? 1 : -1) * Math.random() * height * 0.05)));
        }
        keyframes2.add(Keyframe.ofFloat(1, 0));
        Keyframe[] keyframesArray2 = new Keyframe[keyframes2.size()];
        keyframes2.toArray(keyframesArray2);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofKeyframe("translationX", keyframesArray2);


        animator = ObjectAnimator.ofPropertyValuesHolder(view1, holder, holder1, holder2);
        // 3600 ms with no repeat count, so the shake runs once.
        animator.setDuration(600 * 6);
    }

    public void start(){
        if(state == 1)
            return;
        // Only a never-started animator starts fresh; state 2 resumes from the paused point. State
        // is not reset when the shake ends, so a later start returns early.
        if(animator != null && state == 0) {
            animator.start();
            state = 1;
        } else if(animator != null && state == 2){
            animator.resume();
            state = 1;
        }
    }

    public void addListener(AnimatorListenerAdapter listener){
        if(animator != null && listener != null)
            animator.addListener(listener);
    }

    public void removeListener(AnimatorListenerAdapter listener){
        if(animator != null && listener != null)
            animator.removeListener(listener);
    }

    public void pause(){
        if(state == 2)
            return;
        if(animator != null && (animator.isRunning() || animator.isStarted())){
            animator.pause();
            state = 2;
        }
    }

    public void release(){
        if(state == 3)
            return;
        if(animator != null) {
            // cancel runs before removeAllListeners, so listeners added through addListener still
            // hear the cancellation.
            animator.cancel();
            animator.removeAllListeners();
            state = 3;
        }
        animator = null;
        view1 = null;
    }
}
