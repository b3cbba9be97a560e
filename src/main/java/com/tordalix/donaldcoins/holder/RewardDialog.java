/*
 * Drives a reward popup that shows coins just won and then decides what follows it. Setters store
 * the amounts and title, and setCustomView stores an optional ad or offer view. setOwnerDialog
 * looks up the dialog's views and adds that holder view, and initViews needs those views, so it
 * must run afterwards. Tapping the get-coins button flies the coins into the header counter if any
 * were earned, then showNextStep picks an interstitial, the holder view, a win dialog, or closing.
 * onDismissed closes the dialog and releases the coin animator; every exit path ends there.
 */
package com.tordalix.donaldcoins.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.common.animation.CoinRainAnimator;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.dialog.WinDialog;
import com.tordalix.donaldcoins.holder.ad.BaseAdHolder;
import com.tordalix.donaldcoins.holder.ad.SpecialOfferHolder;
import com.evsavel.adslibrary.util.AdEventReporter;
import com.evsavel.adslibrary.util.AdsConfigLoader;
import com.evsavel.adslibrary.interstitial.BaseInterstitial;
import com.evsavel.adslibrary.interstitial.InterstialSandwich;
import com.evsavel.adslibrary.interstitial.listener.SandwichListener;
import com.evsavel.adslibrary.widget.NativeAdView;
import com.evsavel.giftcommon.prefs.SettingsPrefs;
import com.evsavel.giftcommon.social.share.ShareHelper;
import com.brimevia.gameservice.service.user.pojo.GameBigWinConfig;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.evsavel.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RewardDialog extends EmptyHolderCallback {

    private Dialog dialog;

    private String  title;
    private int     baseValue;
    private int     bonusValue;
    private int     extraValue;
    private int     multiplier;
    private View    shareButton;
    /**
     * Reward amount set through setProgress. Zero switches the dialog to its empty-box look. Below
     * bigWinCoins it hides sharing. After the fly animation it is added to the header count.
     */
    private int     rewardCoins;
    /**
     * Set through setTitleRes. It picks the opening sound, fills the "x N" text, decides whether
     * the fly animation runs and chooses the win type.
     */
    private int     coinsEarned;

    private ImageView  headerCoinsImage;
    private Button     getCoinsButton;
    private TextView   rewardNameText;
    private TextView   rewardNumText;
    private ImageView  haloImage;
    private ImageView  rewardIconImage;
    private TextView   headerCoinsText;
    private ImageView  rewardNumImage;
    private ImageView  shadowImage;
    private View       targetView;
    private boolean    autoFlag = true;
    private Context    context3;
    private View       holderView;
    /**
     * Becomes true when the native ad request made in setupSpecialOffer calls back.
     * isHolderAdReady reads it for holder views that are not SpecialOfferHolder.
     */
    private boolean    adFetched;
    private NativeAdView nativeAdFirst;
    private NativeAdView nativeAdSecond;
    private RelativeLayout coinsContainer;
    private RelativeLayout mainLayout;
    private RelativeLayout rewardNumLayout = null;

    /**
     * Default thresholds, used only when remote config has no "scratch" entry in its game list;
     * initViews overwrites both otherwise.
     */
    private int bigWinCoins  = 100;
    private int hugeWinCoins = 500;

    private boolean needShowBigWin = false;
    /**
     * When true, a ready interstitial is shown in place of the holder view in showNextStep.
     */
    private boolean preferChaping;

    CoinRainAnimator animator;
    private int headerCoins;

    /**
     * The context is later cast to Activity for sharing and for the destroyed check in
     * onDismissed, so it must be an Activity.
     */
    public RewardDialog(Context context, Boolean fullscreen) {
        super(context, fullscreen);
        context3 = context;
    }

    @Override
    public void bindListeners(){
        startHaloAnimation();
        startFadeInAnimations();
    }

    @Override
    public void setOwnerDialog(Dialog ownerDialog) {
        this.dialog = ownerDialog;

        // Every lookup relies on the dialog already holding the layout from getLayoutRes; a
        // missing id gives null and fails at the first use.
        coinsContainer  = (RelativeLayout) dialog.findViewById(R.id.get_coins_container);
        getCoinsButton  = (Button) dialog.findViewById(R.id.dialog_get_coins_btn);
        getCoinsButton.setVisibility(View.VISIBLE);
        shareButton     = dialog.findViewById(R.id.dialog_share_btn);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this object as the share callback; its onShareResult ignores the outcome,
                // so the dialog stays open after sharing.
                ShareHelper.share((Activity) context3, ShareHelper.ShareType.SHARE_TO_FACEBOOK, RewardDialog.this);
            }
        });
        haloImage           = (ImageView) dialog.findViewById(R.id.dialog_get_coins_halo);
        rewardIconImage     = (ImageView) dialog.findViewById(R.id.dialog_get_coins_icon);
        rewardNameText      = (TextView) dialog.findViewById(R.id.dialog_get_coins_name_tv);
        rewardNumText       = (TextView) dialog.findViewById(R.id.dialog_get_coins_num_tv);
        headerCoinsText     = (TextView) dialog.findViewById(R.id.header_coins_tv);
        headerCoinsImage    = (ImageView) dialog.findViewById(R.id.header_coins_iv);
        mainLayout          = (RelativeLayout) dialog.findViewById(R.id.dialog_get_coins_main_rl);
        rewardNumImage      = (ImageView) dialog.findViewById(R.id.dialog_get_coins_num_iv);
        shadowImage         = (ImageView) dialog.findViewById(R.id.dialog_get_coins_shadow);
        nativeAdFirst       = (NativeAdView) dialog.findViewById(R.id.native_ad_hide_1);
        nativeAdSecond      = (NativeAdView) dialog.findViewById(R.id.native_ad_hide_2);
        // The header coin icon is the landing point of the coin fly animation.
        targetView          = headerCoinsImage;
        rewardNumLayout     = (RelativeLayout) dialog.findViewById(R.id.dialog_get_coins_num_rl);

        // The holder view is added only if setCustomView ran before this method.
        if (holderView != null) {
            mainLayout.addView(holderView);
        }

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onShow(){
        // With default thresholds, coinsEarned 150 plays sound 2 and shows "  x  150", while 40
        // plays sound 1. If initViews has run, the thresholds come from remote config.
        if(coinsEarned >= bigWinCoins) {
            SoundManager.getInstance().playSound(2);
        } else {
            SoundManager.getInstance().playSound(1);
        }
        String countValue = new StringBuilder().append("  x  ").append(coinsEarned).toString();
        rewardNumText.setText(countValue);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_get_coins;
    }

    @Override
    public void initViews() {
        // Only gameList and its "scratch" entry are null-checked; switchConfig and miscConfig are
        // dereferenced directly.
        preferChaping = DCApplication.getInstance().getRemoteConfigValue().switchConfig.isPreferredChaping;

        Map<String, GameBigWinConfig> gameBigWinList = DCApplication.getInstance().getRemoteConfigValue().miscConfig.gameList;
        if(gameBigWinList != null) {
            GameBigWinConfig scratchBigWinConfig = gameBigWinList.get("scratch");
            if(scratchBigWinConfig != null) {
                needShowBigWin = scratchBigWinConfig.needShow;
                // For example, a config with showBigWinCoins 200 and showHugeWinCoins 1000 makes
                // 150 a plain win and 600 a big win.
                bigWinCoins = scratchBigWinConfig.showBigWinCoins;
                hugeWinCoins = scratchBigWinConfig.showHugeWinCoins;
            }
        }


        rewardNameText.setText(title);
        headerCoinsText.setText(String.valueOf(headerCoins));

        // A zero reward swaps in the empty-box icon and text and hides both number views, but the
        // get-coins button stays visible.
        if(rewardCoins == 0) {
            rewardIconImage.setImageResource(R.drawable.reward_dialog_had_no_reward_box);
            rewardNumImage.setVisibility(View.GONE);
            rewardNameText.setText(context3.getResources().getText(R.string.reward_dialog_coins_zero));
            rewardNumText.setVisibility(View.GONE);
        }

        // This test uses rewardCoins, not coinsEarned. A reward of 80 against a threshold of 100
        // hides the share button.
        if(rewardCoins < bigWinCoins) {
            shareButton.setVisibility(View.GONE);
        }

        // Created here and released in onDismissed, so the fly animation only works between these
        // two calls.
        animator = new CoinRainAnimator(context3);
        getCoinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteConfig remoteConfig = DCApplication.getInstance().getRemoteConfigValue();
                if (remoteConfig.switchConfig.kiipConfig != null && remoteConfig.switchConfig.kiipConfig.isShowKiip) {
                    int every = DCApplication.getInstance().getRemoteConfigValue().switchConfig.kiipConfig.kiipIntervalNumber;
                }

                // With nothing earned there is nothing to fly, so the flow goes straight to the
                // next step.
                if (coinsEarned == 0) {
                    showNextStep();
                } else {
                    animateCoinsToHeader();
                }
                // Counted on every tap, whichever path follows.
                SettingsPrefs.incrementFokShown();
            }
        });
        loadNativeAds();
    }

    private void loadNativeAds() {
        List<NativeAdView> list = new ArrayList<>();
        // Two fixed placement keys are prefetched together so the ads can be ready before the
        // dialog moves on.
        nativeAdFirst.setPlacementKey("so_reward_1");
        nativeAdSecond.setPlacementKey("so_reward_2");
        list.add(nativeAdFirst);
        list.add(nativeAdSecond);
        AdsConfigLoader.prefetchPlacements(list);
    }

    /**
     * Priority order: a ready interstitial when preferChaping is on, then a ready holder view,
     * then any ready interstitial, and finally plain dismissal.
     */
    private void showNextStep() {
        if(preferChaping && InterstialSandwich.getInstance().hasReadyAd()) {
            showInterstitialAd();
            return;
        }

        if(isHolderAdReady()) {
            // Users not flagged as money users always get the holder view. Money users get a win
            // dialog only when big wins are enabled and coinsEarned reaches the threshold.
            if (!DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser) {
                showHolderView();
            } else if (needShowBigWin && coinsEarned >= bigWinCoins) {
                // The win dialog receives rewardCoins, while its type comes from coinsEarned. With
                // defaults, 600 earned gives "huge_win" and 150 gives "big_win".
                WinDialog winDialog = new WinDialog(context3, title, rewardCoins);
                if(coinsEarned >= hugeWinCoins) {
                    winDialog.setWinType("huge_win");
                } else if(coinsEarned >= bigWinCoins) {
                    winDialog.setWinType("big_win");
                }

                winDialog.show();
                // Dismissing the win dialog closes this dialog too.
                winDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onDismissed();
                    }
                });
            } else {
                showHolderView();
            }

            // Returning here keeps a ready interstitial from also showing after the holder path.
            return;
        }

        if(InterstialSandwich.getInstance().hasReadyAd()) {
            showInterstitialAd();
            return;
        }

        onDismissed();
    }

    /**
     * Without a holder view nothing is ready. A SpecialOfferHolder reports whether its cover is
     * loaded, and any other view relies on adFetched.
     */
    private boolean isHolderAdReady() {
        if (holderView == null) {
            return false;
        }

        if(holderView instanceof SpecialOfferHolder) {
            return ((SpecialOfferHolder)holderView).isAdCoverLoaded();
        } else {
            return adFetched;
        }
    }

    private void showHolderView() {
        // The coin block is hidden so the holder view takes its place in the main layout.
        coinsContainer.setVisibility(View.GONE);
        if (holderView != null) {
            if(holderView instanceof SpecialOfferHolder) {
                ((SpecialOfferHolder)holderView).show();
            } else {
                holderView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setCustomView(View view){
        // A SpecialOfferHolder stays hidden until showHolderView, and a click on it closes the
        // dialog. Any other view is prepared by setupSpecialOffer.
        holderView = view;
        if(holderView instanceof SpecialOfferHolder) {
            final SpecialOfferHolder specialOffer = (SpecialOfferHolder) holderView;
            specialOffer.hide();
            specialOffer.setOnAdHolderClickListener(new BaseAdHolder.OnAdHolderClickListener() {
                @Override
                public void onAdHolderClick(View view) {
                    // The listener is cleared first, so a second click cannot call onDismissed
                    // again.
                    specialOffer.setOnAdHolderClickListener(null);
                    onDismissed();
                }
            });
        } else {
            setupSpecialOffer(holderView);
        }

    }

    @Override
    public void setMessage(String message) {
        this.title = message;
    }

    @Override
    public void setProgress(int value) {
        rewardCoins = value;
    }

    @Override
    public void setCoinCount(int count) {
        headerCoins = count;
    }

    @Override
    public void setTitleRes(int resId){
        // The value stored here becomes coinsEarned, whatever the parameter name.
        this.coinsEarned = resId;
    }

    @Override
    public void setIconRes(int resId){
        this.baseValue = resId;
    }

    @Override
    public void setButtonRes(int resId){
        this.bonusValue = resId;
    }

    @Override
    public void setMaxValue(int value){
        this.extraValue = value;
    }

    @Override
    public void setRewardAmount(int value){
        this.multiplier = value;
    }

    @Override
    public void setCancelOnTouch(boolean flag){
        autoFlag = flag;
    }

    private void animateCoinsToHeader(){
        // Flies rewardNumImage toward the header icon inside mainLayout. When it ends, it plays
        // sound 3, updates the header at once and posts showNextStep 200 ms later. Example: 1200
        // header coins plus a 150 reward shows 1350.
        animator.play(rewardNumImage, targetView, mainLayout,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        SoundManager.getInstance().playSound(3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNextStep();
                            }
                        }, 200);

                        headerCoinsText.setText(String.valueOf(headerCoins + rewardCoins));
                    }
                });
    }

    private void showInterstitialAd() {
        // The listener is registered before showReadyAd, so closing the ad resumes sound and
        // dismisses this dialog.
        InterstialSandwich.getInstance().withListener(new SandwichListener() {
            @Override
            public void onClosed(BaseInterstitial interstitial) {
                SoundManager.getInstance().play();
                onDismissed();
            }

            @Override
            public void onLoaded(BaseInterstitial interstitial) {

            }

            @Override
            public void onOpened(BaseInterstitial interstitial) {
                AdEventReporter.reportInterstitialShow("RewardDialog", interstitial.getType().name());
            }

            @Override
            public void onFailedToLoad(BaseInterstitial interstitial) {

            }

            @Override
            public void onClicked(BaseInterstitial interstitial) {
                AdEventReporter.reportInterstitialClick("RewardDialog", interstitial.getType().name());
            }
        });

        // Sound is paused while the interstitial is up and resumed in onClosed.
        SoundManager.getInstance().pause();
        InterstialSandwich.getInstance().showReadyAd();
    }

    private void startHaloAnimation(){
        // Grows the halo from nothing to full size around its centre over 800 ms. setAnimation
        // only attaches the animation, and it runs when the view is next drawn.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800L);

        haloImage.setAnimation(scaleAnimation);

        ScaleAnimation scaleIcon = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleIcon.setDuration(800L);
        rewardIconImage.setAnimation(scaleIcon);

        // The rotation is posted 800 ms later so it begins when the scale-in ends, and then
        // replaces it on the halo.
        final Animation rotateAnimation = AnimationUtils.loadAnimation(context3, R.anim.dialog_halo_rotate);

        //Setup an interpolator which is linear (animation moves at a constant speed) and set it

        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

        //Apply the animation

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                haloImage.startAnimation(rotateAnimation);
            }
        }, 800L);
    }

    private void startFadeInAnimations() {
        // Staggered fades: title in 1 s, count in 1.5 s, buttons in 2 s. One animation object is
        // shared by each pair of views.
        AlphaAnimation alphaTitle = new AlphaAnimation(0f, 1f);
        alphaTitle.setDuration(1000L);
        rewardNameText.setAnimation(alphaTitle);

        AlphaAnimation alphaNum = new AlphaAnimation(0f, 1f);
        alphaNum.setDuration(1500L);
        rewardNumText.setAnimation(alphaNum);
        rewardNumImage.setAnimation(alphaNum);

        AlphaAnimation alphaButton = new AlphaAnimation(0f, 1f);
        alphaButton.setDuration(2000L);
        getCoinsButton.setAnimation(alphaButton);
        shareButton.setAnimation(alphaButton);
    }

    @Override
    public void onDismissed() {
        // The dialog is only dismissed while its Activity is alive, since dismissing a dialog
        // whose window is already gone can throw.
        if(!((Activity)context3).isDestroyed()) {
            dialog.dismiss();
        }

        // Release the coin animator
        if(animator != null) {
            // Nulling the animator makes repeated onDismissed calls skip the release.
            animator.release();
            animator = null;
        }
    }

    @Override
    public void onShareResult(boolean success, ShareHelper.ShareType type){

    }

    /**
     * Keeps the offer view hidden until showHolderView and requests its "game" native ad, allowing
     * a cached result. The close icon closes the dialog. The view must contain both looked-up ids.
     */
    private void setupSpecialOffer(View offerView) {
        offerView.setVisibility(View.GONE);

        NativeAdView nativeAdView = (NativeAdView) offerView.findViewById(R.id.test_native_ad);

        nativeAdView.setPlacementKey("game").requestAd("FETCH_TYPE_WITH_CACHE", new ResultCallback<Boolean>() {

            @Override
            public void onResult(Boolean result) {
                adFetched = true;
            }
        });

        ImageView close = (ImageView)offerView.findViewById(R.id.special_offer_close_iv);
        close.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                onDismissed();
            }
        });
        close.setVisibility(View.VISIBLE);
    }
}
