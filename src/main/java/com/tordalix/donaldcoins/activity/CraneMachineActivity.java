/*
 * Hosts the crane machine game and receives the fragment's game events. onCreate puts a 32 dp coin
 * icon at the right of the coin-reduction label. onCoinsSpent chains two animations: the first
 * shows "-value", and when it ends it starts the second, which hides the label when it finishes.
 * onGameReady reveals the inherited title bar. No holder or presenter is supplied, and onDestroy
 * drops the label's animation and reference.
 */
package com.tordalix.donaldcoins.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.fragment.CraneMachineFragment;
import com.tordalix.donaldcoins.holder.ActivityHolder;
import com.tordalix.donaldcoins.presenter.BasePresenter;
import com.evsavel.giftcommon.util.ImageUtils;

public class CraneMachineActivity extends BaseActivity implements CraneMachineFragment.GameEventListener {
    TextView reduceCoinText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reduceCoinText= (TextView) findViewById(R.id.reduce_coin_layout);
        // Bounds must be set before setCompoundDrawables, which draws the drawable at its own
        // bounds; on a density-2 screen the 32 dp square is 64 px.
        Drawable drawable = getResources().getDrawable(R.drawable.coins);
        int coinHeight = ImageUtils.dpToPx(this, 32.0F);
        drawable.setBounds(0, 0, coinHeight, coinHeight);
        reduceCoinText.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected ActivityHolder createHolder(View rootView) {
        return null;
    }

    @Override
    protected BasePresenter createPresenter(){
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crane_machine;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCoinsSpent(int value) {
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.cranemachine_reduce_coin);
        reduceCoinText.startAnimation(animation);
        // Example: a value of 15 shows "-15"; the text is set right after the first animation is
        // started.
        reduceCoinText.setText("-" + value);
        final Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.cranemachine_reduce_coin2);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                reduceCoinText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                reduceCoinText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second animation starts only when the first ends, and its own end listener
                // sets the label to GONE.
                reduceCoinText.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onGameReady() {
        // The title bar is inherited from the base activity and is shown only once the game
        // reports it is ready.
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reduceCoinText.setAnimation(null);
        reduceCoinText = null;
    }
}
