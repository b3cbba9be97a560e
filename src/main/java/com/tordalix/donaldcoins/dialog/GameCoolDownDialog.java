/*
 * Full-screen cool-down dialog shown over a PlayGameActivity. The host pushes formatted count-down
 * text through updateCountDown, and the dialog closes itself once that text reaches its last
 * second. Meanwhile it offers a rewarded video through VideoAdManager and fills an ad area with a
 * "chest" native ad from AdsManager. The host hears results through CoolDownCallback.
 * CloseCallback runs from dismiss, which both the close button and the count-down use, and which
 * also clears the video callback and destroys the chest ad.
 */
package com.tordalix.donaldcoins.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.HomeActivity;
import com.tordalix.donaldcoins.activity.game.PlayGameActivity;
import com.tordalix.donaldcoins.model.bean.game.PlayGameId;
import com.tordalix.donaldcoins.widget.dialog.BaseDialog;
import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.AdsManager;
import com.evsavel.adslibrary.AdsPlatform;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;
import com.evsavel.adslibrary.nativead.AdmobNativeAd;
import com.evsavel.adslibrary.util.AdEventReporter;
import com.evsavel.adslibrary.videoads.BaseVideoAd;
import com.evsavel.adslibrary.videoads.VideoAdManager;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.util.ImageUtils;
import com.evsavel.giftcommon.util.ToastUtil;

import java.util.ArrayList;

public class GameCoolDownDialog extends BaseDialog {

    private TextView countDownText;
    /**
     * Optional; every use is null-checked, so when it is unset the host hears nothing about videos
     * or the count-down ending.
     */
    private CoolDownCallback coolDownCallback = null;
    /**
     * Runs from dismiss just before the window closes, and only when dismiss's activity guard
     * passes.
     */
    protected CloseCallback closeCallback = null;
    private PlayGameId gameId;
    /**
     * Holds the native ad once it has been bound into the layout; dismiss destroys it and sets it
     * back to null.
     */
    private AbstractNativeAd chestAd;
    /**
     * Host screen, cast from the constructor's context; onCreate reads the game id from it.
     */
    PlayGameActivity gameActivity;

    /**
     * The context must be a PlayGameActivity, or the cast throws ClassCastException. The delegated
     * constructor runs first, so gameActivity is assigned only after super has returned.
     */
    public GameCoolDownDialog(@NonNull Context context) {
        this(context, 0);
        gameActivity = (PlayGameActivity) context;
    }

    /**
     * The theme is always special_offer_dialog_style; the themeResId argument is not passed on.
     */
    public GameCoolDownDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.special_offer_dialog_style);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragemnt_game_cool_down);
        // Needs gameActivity, which the one-argument constructor assigns before onCreate can run.
        gameId = gameActivity.getGameId();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e6000000")));

        // Swallow the back key so the dialog can only be closed explicitly
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // MATCH_PARENT on both axes lets the dark background cover the whole screen, and
        // FLAG_FULLSCREEN hides the status bar while the dialog is up.
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Both steps look up views, so they must follow setContentView above.
        initViews();
        loadChestAd();
        Analytics.logEvent("game_cool_down_dialog", "action", "show");
    }

    private void initViews() {
        countDownText = (TextView) findViewById(R.id.dialog_cool_down_count_down);
        final RelativeLayout countDownLayout = (RelativeLayout) findViewById(R.id.count_down_rl);
        final View againView = findViewById(R.id.dialog_cool_down_agin);
        // Posted so it runs after layout, when getMeasuredHeight returns the real size instead of
        // 0. Margins scale with that height: for 1000 px the count-down text sits 110 px down and
        // the again view 416 px down.
        countDownLayout.post(new Runnable() {
            @Override
            public void run() {
                int countHeight = countDownLayout.getMeasuredHeight();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) countDownText.getLayoutParams();
                lp.topMargin = (int) (countHeight * 0.11F);
                countDownText.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) againView.getLayoutParams();
                lp2.topMargin = (int) (countHeight * 0.416F);
                againView.setLayoutParams(lp2);
            }
        });

        final ImageView videoView = (ImageView) findViewById(R.id.dialog_cool_down_video);

        videoView.setActivated(true);
        videoView.setOnClickListener(new View.OnClickListener() {
            // Lives in this listener, so it persists between taps; taps are ignored while it is
            // true, and only onAdClosed and onAdError set it back to false.
            private boolean playing = false;

            @Override
            public void onClick(View v) {
                Analytics.logEvent("game_cool_down_dialog", "action", "click_video");
                if (!playing) {
                    // When no video is ready, the user gets a toast and the host gets
                    // onAdFinished(false). Otherwise the video is shown and its outcome arrives
                    // through the listener below.
                    if (VideoAdManager.getInstance().isVideoReady()) {
                        playing = true;
                        videoView.setActivated(true);
                        VideoAdManager.getInstance().showVideo(new BaseVideoAd.VideoAdListener() {
                            @Override
                            public void onAdLoaded(BaseVideoAd baseVideoAd) {
                                if (gameId != null) {
                                    if (baseVideoAd == null) {
                                    }
                                }
                            }

                            @Override
                            public void onAdOpened(BaseVideoAd baseVideoAd) {
                                AdEventReporter.reportVideoShow("GameCoolDownDialog", "game_cool_down",
                                        baseVideoAd.getVideoName().name());
                            }

                            @Override
                            public void onAdClosed(BaseVideoAd baseVideoAd) {
                                // Whether the video was watched or skipped, the host gets
                                // onAdFinished(true) and then onAdReady, in that order, and taps
                                // are accepted again.
                                if (coolDownCallback != null) {
                                    coolDownCallback.onAdFinished(true);
                                    coolDownCallback.onAdReady();
                                }
                                playing = false;
                                if (gameId != null) {
                                    if (baseVideoAd == null) {
                                    }
                                }
                            }

                            @Override
                            public void onAdError(BaseVideoAd baseVideoAd) {
                                // The host is told exactly what a close tells it; only the event
                                // reporter learns that this was an error.
                                if (coolDownCallback != null) {
                                    coolDownCallback.onAdFinished(true);
                                    coolDownCallback.onAdReady();
                                }
                                playing = false;
                                if (gameId != null) {
                                    if (baseVideoAd != null) {
                                        AdEventReporter.reportVideoError("GameCoolDownDialog", "game_cool_down",
                                                baseVideoAd.getVideoName().name());
                                    }
                                }
                            }

                            @Override
                            public void onAdClicked(BaseVideoAd baseVideoAd) {
                                if (gameId != null) {
                                    if (baseVideoAd != null) {
                                        AdEventReporter.reportVideoClick("GameCoolDownDialog", "game_cool_down",
                                                baseVideoAd.getVideoName().name());
                                    }
                                }
                            }
                        }, false);

                    } else {
                        // The toast uses HomeActivity's instance as its context, not this
                        // dialog's.
                        ToastUtil.showToastResource(HomeActivity.getActivity(), R.string.video_not_ready);
                        if (coolDownCallback != null) {
                            coolDownCallback.onAdFinished(false);
                        }
                    }
                }
            }
        });

        // Goes through the overridden dismiss, so the close callback fires and the chest ad is
        // destroyed.
        findViewById(R.id.dialog_cool_down_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Analytics.logEvent("game_cool_down_dialog", "action", "click_close");
            }
        });
    }

    /**
     * Requests the "chest" native ad, allowing a cached one, and binds it into the ad area when a
     * result arrives; the container stays hidden until then.
     */
    private void loadChestAd() {
        AdsManager.getInstance().fetchNativeAd("chest",
                "FETCH_TYPE_WITH_CACHE", new ResultCallback<AbstractNativeAd>() {
                    @Override
                    public void onResult(final AbstractNativeAd ad) {
                        // Every click on the bound ad is reported with the ad's extra and platform
                        // name.
                        ad.setClickListener(new AbstractNativeAd.ClickListener() {
                            @Override
                            public void onClick() {
                                AdEventReporter.reportNativeClick("GameCoolDownDialog",
                                        ad.getExtra(), ad.getPlatform().name());
                            }
                        });
                        View adContainer = findViewById(R.id.dialog_cool_down_ad_container);
                        adContainer.setVisibility(View.VISIBLE);

                        ImageView icon = (ImageView) findViewById(R.id.dialog_cool_down_icon);
                        TextView title = (TextView) findViewById(R.id.dialog_cool_down_title);
                        ImageView cover = (ImageView) findViewById(R.id.dialog_cool_down_cover);
                        Button action = (Button) findViewById(R.id.dialog_cool_down_action);
                        LinearLayout choicesView = (LinearLayout) findViewById(R.id.dialog_cool_down_ad_choices_container);
                        title.setText(ad.getTitle());

                        ImageUtils.loadImageNoCache(DCApplication.getInstance(),
                                ad.getIconUrl(), R.drawable.placeholdericon, icon);
                        ImageUtils.loadImageNoCache(DCApplication.getInstance(),
                                ad.getImageUrl(), R.drawable.ad_placeholder, cover);

                        // The ad's media view goes into the choices container, whose old children
                        // are removed first so repeated binds do not stack. With no media view,
                        // the container is hidden.
                        View choicesImageView = ad.getMediaView();
                        if (choicesImageView != null) {
                            choicesView.removeAllViews();
                            choicesView.addView(choicesImageView);
                            choicesView.setVisibility(View.VISIBLE);
                        } else {
                            choicesView.setVisibility(View.GONE);
                        }

                        // AdMob ads are bound through the NativeContentAdView, with title as
                        // headline, cover as body and the button as call to action; the cast holds
                        // because the platform check passed.
                        if (ad.getPlatform() == AdsPlatform.Admob) {
                            AdmobNativeAd admob = (AdmobNativeAd) ad;
                            NativeContentAdView contentAdView = (NativeContentAdView) findViewById(R.id.nativeContentAdView);
                            contentAdView.setNativeAd(admob.getNativeAd());

                            contentAdView.setHeadlineView(title);
                            contentAdView.setBodyView(cover);
                            contentAdView.setCallToActionView(action);

                        } else {
                            // Other platforms register the container plus icon, title, cover and
                            // button as the clickable views.
                            ArrayList<View> views = new ArrayList<>();
                            views.add(icon);
                            views.add(title);
                            views.add(cover);
                            views.add(action);
                            AdsManager.getInstance().registerViewForInteraction(ad, adContainer, views);
                        }


                        // Stored only after binding, so dismiss destroys only an ad that was
                        // actually shown.
                        chestAd = ad;

                        AdEventReporter.reportNativeShow("GameCoolDownDialog", "game_cool_down", ad.getPlatform().name());
                    }
                });
    }

    /**
     * Takes preformatted text from the host and ignores it before onCreate or while the dialog is
     * hidden. The close test needs every field before the last second to be zero: "00:00:01" closes
     * the dialog, "00:00:02" and "01:00:01" do not.
     */
    public void updateCountDown(String countDown) {
        // A leading label is also accepted if it ends in neither a digit nor a colon: "Left
        // 00:00:01" closes the dialog too.
        if (countDownText != null && isShowing()) {
            countDownText.setText(countDown);
            // Close once the count-down reaches its last second
            if (countDown.matches("(.*[^0-9:])?[0:]*00:01")) {
                dismiss();
                // onAdFinished(true) fires even when dismiss skipped closing because HomeActivity
                // was missing or finishing.
                if (coolDownCallback != null) {
                    coolDownCallback.onAdFinished(true);
                }
            }

        }
    }

    public void setCoolDownCallback(CoolDownCallback coolDownCallback) {
        this.coolDownCallback = coolDownCallback;
    }

    @Override
    public void dismiss() {
        // Runs before the guard below, so it happens even when the rest of dismiss is skipped.
        VideoAdManager.getInstance().clearCallback();
        // With no HomeActivity instance, or one that is finishing, dismiss does nothing else: no
        // close callback, the window stays up and the chest ad is kept.
        if (HomeActivity.getActivity() != null && !HomeActivity.getActivity().isFinishing()) {
            try {
                // The close callback runs before the window is dismissed, so its code still sees
                // the dialog as showing.
                if (closeCallback != null) {
                    closeCallback.onClose();
                }
                super.dismiss();
                if (chestAd != null) {
                    chestAd.destroy();
                    chestAd = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCloseCallback(CloseCallback close) {
        this.closeCallback = close;
    }

    /**
     * Told once per completed dismiss, just before the window closes.
     */
    public interface CloseCallback {
        void onClose();
    }

    /**
     * onAdFinished gets true after the video closes or fails or the count-down ends, and false
     * when no video was ready; onAdReady follows only the close and failure cases.
     */
    public interface CoolDownCallback {
        void onAdFinished(boolean showInterstitialAd);

        void onAdReady();
    }
}
