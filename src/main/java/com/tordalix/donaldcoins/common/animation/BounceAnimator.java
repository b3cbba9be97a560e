/*
 * Builds one 2 s keyframed bounce for a view that repeats forever. scaleX, scaleY and translationY
 * share keyframe times at 0, .25, .5, .65, .8, .88, .95 and 1. Their swings shrink toward the end,
 * so the view is back at scale 1 and offset 0 before each repeat. createAnimator must run after
 * layout, because the offsets scale with the view height and a zero height leaves no animator.
 * start and stop turn the animation on and off, guarded by state.
 */
package com.tordalix.donaldcoins.common.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class BounceAnimator {

    private ObjectAnimator animator = null;
    private View view = null;
    public int height = 0;
    /**
     * 0 after createAnimator, 1 after start, 2 after stop.
     */
    private int state = 0;

    public void createAnimator(View view){
        state = 0;
        if(view == null)
            return;

        this.view = view;
        int height = this.view.getHeight();
        if(height == 0)
            return;

        this.height = height;

        Keyframe kf0 = Keyframe.ofFloat(0, 1);
        Keyframe kf0y = Keyframe.ofFloat(0, 1);
        Keyframe kf0trs = Keyframe.ofFloat(0, 0);

        // First peak: widen to 1.15, flatten to 0.9 and push down by half of 10% of the height;
        // e.g. height 200 gives 10 px.
        Keyframe kf1 = Keyframe.ofFloat(.25f);
        kf1.setValue(1.15f);
        kf1.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kf1y = Keyframe.ofFloat(.25f);
        kf1y.setValue(0.9f);
        kf1y.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kf1trs = Keyframe.ofFloat(.25f);
        kf1trs.setValue(height * 0.100000024f / 2.0f);

        Keyframe kf2 = Keyframe.ofFloat(.5f);
        kf2.setValue(0.95f);
        Keyframe kf2y = Keyframe.ofFloat(.5f);
        kf2y.setValue(1.08f);
        Keyframe kf2trs = Keyframe.ofFloat(.5f);
        // The negative offset lifts the view while it is stretched; height 200 gives -8 px.
        kf2trs.setValue(height * -1f * 0.08000004f / 2.0f);

        // Later keyframes keep alternating between a squash with a downward shift and a stretch
        // with an upward shift, each smaller than the last; for height 200 the offsets are 6, -4,
        // 2 and -1 px.
        Keyframe kf3 = Keyframe.ofFloat(.65f);
        kf3.setValue(1.1f);
        kf3.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kf3y = Keyframe.ofFloat(.65f);
        kf3y.setValue(0.94f);
        kf3y.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kf3trs = Keyframe.ofFloat(.65f);
        kf3trs.setValue(height * 0.060000002f / 2.0f);

        Keyframe kf4 = Keyframe.ofFloat(.80f);
        kf4.setValue(0.96f);
        Keyframe kf4y = Keyframe.ofFloat(.80f);
        kf4y.setValue(1.04f);
        Keyframe kf4trs = Keyframe.ofFloat(.80f);
        kf4trs.setValue(height * -1f * 0.03999996f / 2.0f);

        Keyframe kf5 = Keyframe.ofFloat(.88f);
        kf5.setValue(1.05f);
        kf5.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kf5y = Keyframe.ofFloat(.88f);
        kf5y.setValue(0.98f);
        kf5y.setInterpolator(new AccelerateDecelerateInterpolator());
        Keyframe kf5trs = Keyframe.ofFloat(.88f);
        kf5trs.setValue(height * 0.01999998f / 2.0f);

        Keyframe kf6 = Keyframe.ofFloat(.95f);
        kf6.setValue(0.975f);
        Keyframe kf6y = Keyframe.ofFloat(.95f);
        kf6y.setValue(1.01f);
        Keyframe kf6trs = Keyframe.ofFloat(.95f);
        kf6trs.setValue(height * -1f * 0.00999999f / 2.0f);

        // The last keyframe matches the first, so RESTART repeats without a visible jump.
        Keyframe kf7 = Keyframe.ofFloat(1.0f, 1);
        Keyframe kf7y = Keyframe.ofFloat(1.0f, 1);
        Keyframe kf7trs = Keyframe.ofFloat(1.0f, 0);

        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofKeyframe("scaleY", kf0y, kf1y, kf2y, kf3y, kf4y, kf5y, kf6y, kf7y);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofKeyframe("translationY", kf0trs, kf1trs, kf2trs, kf3trs, kf4trs, kf5trs, kf6trs, kf7trs);
        animator = ObjectAnimator.ofPropertyValuesHolder(this.view, holder, holder1, holder2);

        animator.setDuration(2000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
    }

    public void start(){
        // A second start while running is ignored.
        if(state == 1)
            return;
        if(animator != null){
            animator.start();
            state = 1;
        }
    }

    public void stop(){
        // end() leaves the view at the final keyframe, which is the rest pose. State 2 lets a
        // later start run the animation again from the beginning.
        if(animator != null && (animator.isRunning() || animator.isStarted())){
            animator.end();
            state = 2;
        }
    }
}
