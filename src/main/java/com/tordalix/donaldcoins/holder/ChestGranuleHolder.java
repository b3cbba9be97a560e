/*
 * Runs a chest reward dialog: a shaking closed chest appears, and after 3.5 seconds it is swapped
 * for an opening chest with a sound and a repeating burst effect. The get-coins button then flies
 * coins to the header counter, and an ad, a win dialog or dismissal follows. Remote config
 * supplies the big-win thresholds and whether an interstitial is tried first. setCustomView must
 * come before setOwnerDialog for the ad view to be added to the layout, and setOwnerDialog must
 * come before initViews, bindListeners and onShow, which read the views it looks up. Ad clicks,
 * the ad close button, the interstitial close and the win dialog all end in onDismissed, which
 * closes the dialog and releases the animators.
 */
package com.tordalix.donaldcoins.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.common.animation.CoinRainAnimator;
import com.tordalix.donaldcoins.common.animation.CoinShakeAnimator;
import com.tordalix.donaldcoins.common.animation.NewGameAnimator;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.dialog.WinDialog;
import com.tordalix.donaldcoins.holder.ad.BaseAdHolder;
import com.tordalix.donaldcoins.holder.ad.SpecialOfferHolder;
import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.interstitial.BaseInterstitial;
import com.evsavel.adslibrary.interstitial.InterstialSandwich;
import com.evsavel.adslibrary.interstitial.listener.SandwichListener;
import com.evsavel.adslibrary.util.AdEventReporter;
import com.evsavel.adslibrary.widget.NativeAdView;
import com.evsavel.giftcommon.social.share.ShareHelper;
import com.brimevia.gameservice.service.user.pojo.GameBigWinConfig;

import java.util.Map;

public class ChestGranuleHolder extends EmptyDialogCallback {
    private Context context2;
    private Dialog dialog;
    private String rewardName;
    private int coins;
    private int winCoins;
    private int rewardKind;
    private int flagValue;
    private int status;
    private int extraValue;
    private int totalCoins;
    private View adView;
    private boolean enabled = true;
    private ImageView headerCoinsIv;
    private ImageView numIcon;
    private RelativeLayout mainLayout;
    private RelativeLayout getCoinsContainer;
    private CoinRainAnimator coinFlyAnimator;
    private Button getCoinsButton;
    private View headerIcon;
    private TextView nameText;
    private TextView numText;
    private TextView headerCoinsText;
    private View shareButton;
    private ImageView bombBg = null;
    private ImageView granuleBox = null;


    /**
     * Builds the chest-opening animation on boxOpenIv; it is started by the timed reveal in onShow
     * and released in onDismissed.
     */
    private NewGameAnimator chestAnimator = null;
    /**
     * Kept in a field so that onDismissed can cancel the long-repeating burst animation.
     */
    private AnimatorSet bombAnimatorSet = null;

    private RelativeLayout coolButton = null;

    private Handler handler = null;

    /**
     * Set from the native ad request callback in bindNativeAd, and read by isAdReady when the
     * custom view is not a SpecialOfferHolder.
     */
    private boolean adLoaded;
    /**
     * Makes sure the opening sound plays at most once, even if the animation start listener fires
     * more than once.
     */
    private boolean rewardTracked = false;
    private CoinShakeAnimator granuleAnimator = null;
    private ImageView boxOpenIv = null;

    /**
     * These defaults hold unless the "scratch" entry in the remote game list overrides them in
     * initViews.
     */
    private boolean needShowBigWin = true;
    private int bigWinCoins = 100;
    private int hugeWinCoins = 500;
    /**
     * When true and an interstitial is ready, finishReward shows it before checking the embedded
     * ad.
     */
    private boolean preferredChaping;

    public ChestGranuleHolder(Context context) {
        super(context);
        context2 = context;
        handler = new Handler();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chest_granule_dialog;
    }

    @Override
    public void initViews() {
        // Config is read here rather than in the constructor, so the thresholds used by the share
        // button, sound choice and win dialog come from the config current when the views are
        // filled.
        preferredChaping = DCApplication.getInstance().getRemoteConfigValue().switchConfig.isPreferredChaping;
        Map<String, GameBigWinConfig> gameBigWinConfigMap = DCApplication.getInstance().getRemoteConfigValue().miscConfig.gameList;
        if (gameBigWinConfigMap != null){
            GameBigWinConfig gameBigWinConfig = gameBigWinConfigMap.get("scratch");
            if (gameBigWinConfig != null){
                needShowBigWin = gameBigWinConfig.needShow;
                bigWinCoins = gameBigWinConfig.showBigWinCoins;
                hugeWinCoins = gameBigWinConfig.showHugeWinCoins;
            }
        }
        // 初始化对话框视图
        nameText.setText(rewardName);
        headerCoinsText.setText(String.valueOf(totalCoins));
        // With zero coins, the count and its icon are hidden and the name is replaced by the
        // zero-reward text; the button below then skips the coin flight and goes straight to
        // finishReward.
        if (coins == 0) {
            numIcon.setVisibility(View.GONE);
            nameText.setText(context2.getResources().getText(R.string.reward_dialog_coins_zero));
            numText.setVisibility(View.GONE);
        }

        // The share button depends on coins, not winCoins: with the default threshold of 100,
        // coins of 80 hide it and coins of 150 keep it.
        if (coins < bigWinCoins) {
            shareButton.setVisibility(View.GONE);
        }

        // collectCoins does nothing once this is null, and onDismissed releases it and sets it to
        // null.
        coinFlyAnimator = new CoinRainAnimator(context2);

        // 设置按钮事件
        getCoinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取金币
                if (coins != 0) {
                    collectCoins();
                } else {
                    finishReward();
                }
            }
        });

    }

    @Override
    public void bindListeners() {
        fadeInViews();

    }

    @Override
    public void setOwnerDialog(Dialog dialog) {
        // Looks up the views and starts the idle chest shake; initViews and fadeInViews depend on
        // the references set here.
        this.dialog = dialog;
        // 获取视图引用
        getCoinsContainer = dialog.findViewById(R.id.get_coins_container);
        boxOpenIv = dialog.findViewById(R.id.chest_granule_box_iv_open);
        coolButton = dialog.findViewById(R.id.cool_but_rl);

        granuleAnimator = new CoinShakeAnimator();
        chestAnimator = new NewGameAnimator();
        bombBg = dialog.findViewById(R.id.chest_granule_bomb_bg_iv);
        granuleBox = dialog.findViewById(R.id.chest_granule_box_iv);
        // Animator creation is deferred with post, so it runs after the views are attached rather
        // than during this call.
        granuleBox.post(new Runnable() {
            @Override
            public void run() {
                granuleAnimator.createAnimator(granuleBox);
                granuleAnimator.start();
            }
        });
        boxOpenIv.post(new Runnable() {
            @Override
            public void run() {
                chestAnimator.createAnimator(boxOpenIv);
            }
        });
        getCoinsButton = dialog.findViewById(R.id.dialog_get_coins_btn);
        shareButton = dialog.findViewById(R.id.dialog_share_btn);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享到 Facebook
                ShareHelper.share((Activity)context2, ShareHelper.ShareType.SHARE_TO_FACEBOOK, ChestGranuleHolder.this);

            }
        });

        nameText = dialog.findViewById(R.id.dialog_get_coins_name_tv);
        numText = dialog.findViewById(R.id.dialog_get_coins_num_tv);
        headerCoinsText = dialog.findViewById(R.id.header_coins_tv);
        headerCoinsIv = dialog.findViewById(R.id.header_coins_iv);
        mainLayout = dialog.findViewById(R.id.dialog_get_coins_main_rl);
        numIcon = dialog.findViewById(R.id.dialog_get_coins_num_iv);
        headerIcon = headerCoinsIv;

        // Only a view given to setCustomView before this call is added to the layout.
        if (adView != null) {
            mainLayout.addView(adView);
        }


        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onShow() {
        // The cool button stays hidden until the chest opens 3500 ms later.
        coolButton.setVisibility(View.INVISIBLE);
        // The count shown is winCoins, not coins: a winCoins of 50 shows "  x  50".
        String num = "  x  " + winCoins;
        numText.setText(num);

        // After 3500 ms, the shaking closed chest is hidden, the open chest is shown and animated
        // with a sound, the burst starts, and the shake animator is released. granuleAnimator is
        // null after this runnable has run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 暂停宝箱动画
                granuleAnimator.pause();
                coolButton.setVisibility(View.VISIBLE);
                granuleBox.setVisibility(View.GONE);
                boxOpenIv.setVisibility(View.VISIBLE);
                if (chestAnimator != null && chestAnimator.animatorSet != null) {
                    chestAnimator.animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Sound 2 plays when winCoins reaches bigWinCoins, otherwise sound 1:
                            // with the default threshold of 100, a winCoins of 120 gives 2 and a
                            // winCoins of 40 gives 1.
                            if (!rewardTracked && winCoins >= bigWinCoins) {
                                SoundManager.getInstance().playSound(2);
                                rewardTracked = true;
                            } else if (!rewardTracked) {
                                SoundManager.getInstance().playSound(1);
                                rewardTracked = true;
                            }
                        }
                    });
                    chestAnimator.start();
                } else if (chestAnimator != null) {
                    // With no animator set built, the same sound choice is made right away instead
                    // of on animation start. Once onDismissed has released the animator, no sound
                    // plays.
                    chestAnimator.start();
                    if (winCoins >= bigWinCoins) {
                        SoundManager.getInstance().playSound(2);
                    } else {
                        SoundManager.getInstance().playSound(1);
                    }
                    rewardTracked = true;
                }

                // bombBg is also the size reference, so the burst grows to about the screen width
                // relative to its own width.
                startBombAnimation(bombBg);
                granuleAnimator.release();
                granuleAnimator = null;
            }
        }, 3500);
    }

    /**
     * 爆炸效果动画，按屏幕宽度放大
     *
     * @param view 用于计算缩放比例的视图
     */
    private void startBombAnimation(final View view) {
        bombBg.setVisibility(View.VISIBLE);
        // The division is integer division: a screen 1080 px wide and a view 400 px wide give a
        // scale of 2, not 2.7. A view width of 0 falls back to a divisor of 1, so the scale
        // becomes the full pixel width.
        int scale = context2.getResources().getDisplayMetrics().widthPixels / (view.getWidth() > 0 ? view.getWidth() : 1);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(bombBg, "alpha", 0.5f, 0.0f);
        // Each of the three properties repeats 2000 times, and the set gives each pass 2000 ms, so
        // the effect runs until onDismissed cancels it.
        alpha.setRepeatCount(2000);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bombBg, "scaleX", 1.0F, scale * 1.0f);
        scaleX.setRepeatCount(2000);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bombBg, "scaleY", 1.0F, scale * 1.0f);
        scaleY.setRepeatCount(2000);

        bombAnimatorSet = new AnimatorSet();
        bombAnimatorSet.playTogether(alpha, scaleX, scaleY);
        bombAnimatorSet.setDuration(2000);

        bombAnimatorSet.start();
    }

    /**
     * 设置自定义视图（通常是广告视图）
     *
     * @param adView 广告视图
     */
    @Override
    public void setCustomView(View adView) {
        // A SpecialOfferHolder starts hidden and closes the dialog when clicked. Any other view
        // goes through bindNativeAd, which hides it and requests a native ad. showAdOrDismiss
        // reveals either kind later.
        this.adView = adView;
        if (adView instanceof SpecialOfferHolder) {
            // 处理特殊广告视图
            final SpecialOfferHolder specialOffer = (SpecialOfferHolder) adView;
            specialOffer.hide(); // 初始隐藏广告
            specialOffer.setOnAdHolderClickListener(new BaseAdHolder.OnAdHolderClickListener() {
                @Override
                public void onAdHolderClick(View view) {
                    // 点击广告时，关闭对话框
                    specialOffer.setOnAdHolderClickListener(null);
                    onDismissed();
                }
            });
        } else {
            bindNativeAd(adView);
        }
    }

    /**
     * 设置奖励名称
     *
     * @param message 奖励名称
     */
    @Override
    public void setMessage(String message) {
        rewardName = message;
    }

    /**
     * 设置领取的金币数
     *
     * @param progress 金币数
     */
    @Override
    public void setProgress(int progress) {
        coins = progress;
    }

    /**
     * 设置用于判断大奖的中奖金币数
     *
     * @param res 中奖金币数
     */
    @Override
    public void setTitleRes(int res) {
        winCoins = res;
    }

    @Override
    public void setIconRes(int res) {
        rewardKind = res;
    }

    @Override
    public void setButtonRes(int res) {
        flagValue = res;
    }

    @Override
    public void setMaxValue(int maxValue) {
        status = maxValue;
    }

    @Override
    public void setRewardAmount(int rewardAmount) {
        extraValue = rewardAmount;
    }

    /**
     * 设置金币总数
     *
     * @param coinCount 当前金币数量
     */
    @Override
    public void setCoinCount(int coinCount) {
        totalCoins = coinCount;
    }

    @Override
    public void setCancelOnTouch(boolean cancelOnTouch) {
        enabled = cancelOnTouch;
    }

    /**
     * 绑定广告视图
     *
     * @param view 广告视图
     */
    private void bindNativeAd(View view) {
        // Hidden until showAdOrDismiss makes it visible; the view must contain the test_native_ad
        // and special_offer_close_iv children.
        view.setVisibility(View.GONE);
        final NativeAdView customView = view.findViewById(R.id.test_native_ad);
        customView.setPlacementKey("game").requestAd("FETCH_TYPE_WITH_CACHE", new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                adLoaded = true;
            }
        });
        ImageView closeBtn = view.findViewById(R.id.special_offer_close_iv);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismissed();
            }
        });
    }

    /**
     * Coins fly from the reward icon to the header icon. When the flight ends, sound 3 plays, the
     * header jumps to the new total and finishReward runs 200 ms later. For example, a total of
     * 1000 plus 50 coins shows 1050; only the displayed text changes here.
     */
    private void collectCoins() {
        if (coinFlyAnimator != null) {
            coinFlyAnimator.play(numIcon, headerIcon, mainLayout, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    SoundManager.getInstance().playSound(3);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 显示广告或结束
                            finishReward();
                        }
                    }, 200);
                    headerCoinsText.setText(String.valueOf(totalCoins + coins));
                }
            });
        }
    }


    /**
     * Picks the exit in this order: an interstitial if one is preferred and ready; then, if the
     * embedded ad is ready, the embedded ad for non-money users, a win dialog for money users with
     * a big enough win, or otherwise the embedded ad; then any ready interstitial; and finally
     * plain dismissal.
     */
    private void finishReward() {
        if (preferredChaping && InterstialSandwich.getInstance().hasReadyAd()) {
            showInterstitial();
        } else if (isAdReady()) {
            if (!DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser){
                showAdOrDismiss();
            } else if (needShowBigWin && winCoins >= bigWinCoins){
                // The win type follows winCoins, while the dialog shows coins. With thresholds of
                // 100 and 500, a winCoins of 600 gives huge_win and a winCoins of 200 gives
                // big_win.
                WinDialog winDialog = new WinDialog(context2, rewardName, coins);
                if (winCoins >= hugeWinCoins){
                    winDialog.setWinType("huge_win");
                } else if (winCoins >= bigWinCoins){
                    winDialog.setWinType("big_win");
                }
                winDialog.show();
                winDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onDismissed();
                    }
                });
            } else {
                showAdOrDismiss();
            }
        } else if (InterstialSandwich.getInstance().hasReadyAd()) {
            showInterstitial();
        } else {
            onDismissed();
        }
    }

    /**
     * Hides the reward area and reveals the ad, but does not dismiss by itself; the dialog then
     * closes through the ad's close button or the special offer click listener.
     */
    private void showAdOrDismiss() {
        getCoinsContainer.setVisibility(View.INVISIBLE);
        if (adView != null) {
            if (adView instanceof SpecialOfferHolder) {
                ((SpecialOfferHolder) adView).show();
            } else {
                adView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only when a custom view exists and its ad is loaded, by the cover check for a special
     * offer or by adLoaded for a native ad view.
     */
    private boolean isAdReady() {
        if (adView == null) {
            return false;
        } else {
            if (adView instanceof SpecialOfferHolder) {
                return ((SpecialOfferHolder) adView).isAdCoverLoaded();
            } else {
                return adLoaded;
            }
        }
    }

    private void showInterstitial() {
        // The listener must be set before showReadyAd. Sound is paused for the ad, and onClosed
        // resumes it and closes this dialog.
        InterstialSandwich.getInstance().withListener(new SandwichListener() {
            @Override
            public void onClosed(BaseInterstitial baseAd) {
                SoundManager.getInstance().play();
                onDismissed();
            }

            @Override
            public void onLoaded(BaseInterstitial baseAd) {

            }

            @Override
            public void onOpened(BaseInterstitial baseAd) {
                // Impressions and clicks are reported under the "Chest" tag with the
                // interstitial's type name.
                AdEventReporter.reportInterstitialShow("Chest", baseAd.getType().name());
            }

            @Override
            public void onFailedToLoad(BaseInterstitial baseAd) {
            }

            @Override
            public void onClicked(BaseInterstitial baseAd) {
                AdEventReporter.reportInterstitialClick("Chest", baseAd.getType().name());
            }
        });
        SoundManager.getInstance().pause();
        InterstialSandwich.getInstance().showReadyAd();
    }

    /**
     * Views that fade in over the same time share one AlphaAnimation object.
     */
    private void fadeInViews() {
        // The fades are staggered at 1000, 1500 and 2000 ms, so the name appears first, then the
        // count and its icon, then the buttons.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);
        nameText.setAnimation(alphaAnimation);
        alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1500);
        numText.setAnimation(alphaAnimation);
        alphaAnimation.setDuration(1500);
        numIcon.setAnimation(alphaAnimation);
        alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(2000);
        getCoinsButton.setAnimation(alphaAnimation);
        shareButton.setAnimation(alphaAnimation);
    }

    @Override
    public void onDismissed() {
        // 取消对话框
        if (!((Activity) context2).isDestroyed()) {
            if (chestAnimator != null) {
                chestAnimator.pause();
                chestAnimator.release();
                chestAnimator = null;
            }
            dialog.dismiss();
        }

        if (coinFlyAnimator != null) {
            coinFlyAnimator.release();
            coinFlyAnimator = null;
        }
        if (bombAnimatorSet != null) {
            bombAnimatorSet.cancel();
            // Cancelling and then dropping the listeners and the reference stops the burst that
            // repeats 2000 times from running on after the dialog closes.
            bombAnimatorSet.removeAllListeners();
            bombAnimatorSet = null;
        }
    }


    @Override
    public void onShareResult(boolean shareSuccessful, ShareHelper.ShareType kind) {
    }
}
