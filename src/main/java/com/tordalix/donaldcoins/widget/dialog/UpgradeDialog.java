/*
 * Level-up dialog built on AnimatedDialog that shows data from a LevelStats: the level label, the
 * reward coins, and a header with the coin total before the reward and an XP bar. On creation it
 * plays a sound, scales in the level halo and label, and adds a star effect on each refresh tick.
 * The upgrade button runs the coin-rain animation. When it ends, the header is reloaded from the
 * app's user info and the dialog dismisses itself, releasing the animator.
 */
package com.tordalix.donaldcoins.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.common.animation.CoinRainAnimator;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.model.level.LevelStats;
import com.evsavel.giftcommon.util.ImageUtils;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

public class UpgradeDialog extends AnimatedDialog {

    private ImageView coinsBackground;
    private ImageView coinsImage;
    private TextView levelText;
    private TextView coinsText;
    private ProgressBar progressBar;
    private TextView xpText;
    private TextView headerCoinsText;
    private TextView headerLevelText;
    private RelativeLayout dialogLayout;
    private CoinRainAnimator coinAnimator;
    private LevelStats levelStats;

    public UpgradeDialog(@NonNull Context context, LevelStats levelStats) {
        super(context, R.style.BaseDialog);
        this.levelStats = levelStats;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sound is posted 50 ms later to the main looper, not played inside onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().playSound(16);
            }
        }, 50);

        // Created before the button listener is attached, so a tap always finds an animator,
        // unless the dialog has already been dismissed.
        coinAnimator = new CoinRainAnimator(getContext());


        findViewById(R.id.dialog_upgrade_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playUpgradeAnimation();
            }
        });

        // Must follow super.onCreate, which calls setContentView; otherwise every findViewById
        // here returns null.
        bindViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_game_upgrade;
    }

    @Override
    public void refresh() {
        // dialogLayout is set in bindViews during onCreate, before the focus change that starts
        // the timer. So every tick adds one random star effect to it.
        animateCoins(dialogLayout);
    }

    private void bindViews() {
        levelText = (TextView) findViewById(R.id.dialog_upgrade_level_tv);
        coinsText = (TextView) findViewById(R.id.dialog_upgrade_coins_tv);

        ViewGroup.MarginLayoutParams levelParams = (ViewGroup.MarginLayoutParams)levelText.getLayoutParams();
        // For two-digit levels, the top margin becomes 120 dp and the text shrinks from 95.7 to 75
        // sp, so the wider number still fits. Smaller levels keep the layout's margin.
        levelParams.setMargins(0, levelStats.levelIndex >= 10 ? ImageUtils.dpToPx(context, 120): levelParams.topMargin, 0, 0);

        // Shadow with radius 1, offset 7 px down, in black with alpha 0x7f, roughly half opaque.
        levelText.setShadowLayer(1, 0, 7, Color.parseColor("#7f000000"));
        levelText.setTextSize(levelStats.levelIndex >= 10 ? 75: 95.7f);
        levelText.setText(String.valueOf(levelStats.levelIndex));
        coinsText.setText("x" + levelStats.rewardCoins);
        headerCoinsText = (TextView) findViewById(R.id.new_header_coins_tv);
        // The header first shows the coins before the reward. A total of 1500 with a reward of 200
        // shows 1300, until onAnimationEnd sets it to the user info's coin count.
        headerCoinsText.setText(String.valueOf(DCApplication.getInstance().getCoins() - levelStats.rewardCoins));

        dialogLayout = (RelativeLayout) findViewById(R.id.game_upgrade_dialog_rl);
        progressBar = (ProgressBar) findViewById(R.id.mappage_head_tickets_progressbar);
        xpText = (TextView) findViewById(R.id.mappage_head_xp_value_tv);
        coinsBackground = (ImageView) findViewById(R.id.mappage_coins_bg_iv);
        headerLevelText = (TextView) findViewById(R.id.new_head_level_tv);
        // The header shows levelId, while the large label shows levelIndex.
        headerLevelText.setText(String.valueOf(levelStats.levelId));
        // Multiplying before dividing keeps integer precision. rewardStars 30 and bonus 120 give
        // 3000/120 = 25.
        progressBar.setProgress(levelStats.rewardStars * 100 / levelStats.bonus);
        xpText.setText(levelStats.rewardStars + "/" +levelStats.bonus) ;
        coinsImage = (ImageView) findViewById(R.id.dialog_upgrade_coins_iv);

        final ImageView haloImage = (ImageView) findViewById(R.id.dialog_upgrade_level_halo);
        final View levelTextLayout = findViewById(R.id.dialog_upgrade_level_tv_bg);

        animateViews(haloImage, levelTextLayout, R.anim.dialog_halo_rotate);
    }

    @Override
    public void dismiss() {
        // super.dismiss cancels the refresh timer. Setting the animator to null afterwards makes a
        // second dismiss skip the release.
        super.dismiss();
        if (coinAnimator != null) {
            coinAnimator.release();
            coinAnimator = null;
        }
    }

    private void playUpgradeAnimation() {
        // The listener runs once the coin rain finishes. Until then, the header still shows the
        // values set in bindViews.
        coinAnimator.play(coinsImage, coinsBackground, dialogLayout, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // show the updated user info in the header
                FullyUserInfo coinsCache = DCApplication.getInstance().getUserInfo();
                headerCoinsText.setText(String.valueOf(coinsCache.coins));
                headerLevelText.setText(String.valueOf(coinsCache.level));
                xpText.setText(coinsCache.currentLevelExp + "/" + coinsCache.levelUpNeedExp);
                // Same percentage formula as in bindViews, with currentLevelExp 45 and
                // levelUpNeedExp 180 giving 25.
                progressBar.setProgress(coinsCache.currentLevelExp * 100 / coinsCache.levelUpNeedExp);

                // The 100 ms delay lets the updated header be drawn before the dialog closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 100);
            }
        });
    }
}
