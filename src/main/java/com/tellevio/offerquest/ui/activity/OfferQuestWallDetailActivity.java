/*
 * Shows one offer, picked by an id from the launching Intent, and lets the user start it. onCreate
 * sets the content view itself and builds the holder from the content root before loadOffer, so
 * renderOffer always has a holder, while createViewHolder returns null. renderOffer fills the
 * header, the reward and a three-step progress strip from dailyRewards, currentDay and totalDays.
 * installOffer opens the offer and, for INSTALL offers, keeps it in rewardedOffer and saves a
 * pending id and time. onResume checks that offer from memory for installation, and onEvent can
 * replace it or close the screen.
 */
package com.tellevio.offerquest.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.data.prefs.OfferPrefs;
import com.tellevio.offerquest.manager.offerquest.OfferManager;
import com.tellevio.offerquest.manager.offerquest.OfferTracker;
import com.tellevio.offerquest.network.GameOffer;
import com.tellevio.offerquest.network.OfferType;
import com.tellevio.offerquest.ui.base.BaseActivity;
import com.tellevio.offerquest.ui.base.BaseViewHolder;
import com.tellevio.offerquest.ui.holder.WallDetailViewHolder;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.util.ImageUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.SoftReference;
import java.util.List;

public class OfferQuestWallDetailActivity extends BaseActivity {

    /**
     * Built directly in onCreate rather than through createViewHolder, which returns null here.
     */
    private WallDetailViewHolder holder = null;
    private AlertDialog dialog = null;
    private GameOffer offer;
    /**
     * The offer waiting for an installation check in onResume. installOffer or a show_reward event
     * sets it. It lives only in memory, so it is null again after the activity is recreated.
     */
    private GameOffer rewardedOffer;
    /**
     * Passed as a format argument to all three step strings.
     */
    private long gameId;
    /**
     * A soft reference to this activity, used as the context for openOffer and
     * checkOfferInstalled. Its get() returns null once the referent has been cleared.
     */
    private SoftReference<Context> contextRef;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here, and the holder is built from android.R.id.content, so both
        // exist before loadOffer renders.
        setContentView(R.layout.offer_quest_detail_activity);
        Analytics.logEvent("OfferQuest", "showpage", "OfferQuestWallDetailActivity");
        holder = new WallDetailViewHolder(getWindow().getDecorView().findViewById(android.R.id.content));
        gameId = AppConfig.getGameId();
        contextRef = new SoftReference<Context>(this);
        loadOffer();
    }

    @Override
    protected BaseViewHolder createViewHolder(View rootView) {
        // Returns null because onCreate creates the holder itself.
        return null;
    }

    @Override
    protected void onEvent(NamedValue evt) {
        // A show_reward event carries the offer to check. Its value must be a GameOffer, or the
        // cast fails.
        if ("show_reward".equals(evt.getName())) {
            rewardedOffer = (GameOffer) evt.getValue();

        } else if ("FIRST_REWARD_DAY".equals(evt.getName())) {
            // A FIRST_REWARD_DAY event closes this screen and posts SWITCH_TO_PROCESSING_TAB on
            // the default EventBus for another listener to handle.
            finish();
            EventBus.getDefault().post(new NamedValue("SWITCH_TO_PROCESSING_TAB"));


        }
    }

    /**
     * 加载offer
     */
    private void loadOffer() {

        // A missing extra leaves offer null, and renderOffer then hides the icon and its
        // background.
        String offerId = getIntent().getStringExtra("OFFER_QUEST_CLICK_GAME_ID_SIGN");
        if (offerId != null) {
            offer = OfferManager.getInstance().getOfferById(offerId);
        }
        renderOffer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Only the rewardedOffer held in memory is checked, and the pending id saved in OfferPrefs
        // is not read here. Completed offers and actions other than INSTALL are skipped.
        if (rewardedOffer != null && !rewardedOffer.completed) {
            if ("INSTALL".equals(rewardedOffer.actionType)) {
                OfferManager.getInstance().checkOfferInstalled(contextRef.get(), rewardedOffer);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // The same layout that onCreate inflates.
        return R.layout.offer_quest_detail_activity;
    }

    protected void renderOffer() {

        // Without the holder, none of the views below can be reached.
        if (holder == null) {
            return;
        }

        // A theme color of 0 is treated as unset, and the layout keeps its own background.
        if (holder.toolbar != null && AppConfig.getThemeColor() != 0) {
            holder.toolbar.setBackgroundColor(AppConfig.getThemeColor());
        }

        if (holder.headerView != null && AppConfig.getThemeColor() != 0) {
            holder.headerView.setBackgroundColor(AppConfig.getThemeColor());
        }

        if (holder.backButton != null) {
            // The toolbar back only finishes. Unlike onBackPressed, it neither cancels the tracker
            // nor clears the pending offer.
            holder.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (offer != null) {
            holder.toolbarTitle.setText(offer.title);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconBackground.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(this, offer.iconUrl, R.drawable.place_holder_icon, holder.iconView);
            holder.titleView.setText(offer.title);
            holder.rewardView.setText("+ " + offer.rewardCoins);
            // This listener is wired only when an offer exists, so installOffer gets a non-null
            // offer on this path.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    installOffer();
                }
            });

            // dailyRewards is split into the first day, the last day and the sum of the days
            // between. For example, [10, 20, 20, 20, 50] gives 10, 50 and 60. A null list leaves
            // all three at 0.
            int firstValue = 0;//第一天结果
            int lastValue = 0;//第三天结果
            int middleValue = 0;//第二天的数值和
            if (offer != null && offer.dailyRewards != null) {
                // This needs a non-empty list. With a single entry, the first and last values are
                // the same element.
                firstValue = offer.dailyRewards.get(0);
                lastValue = offer.dailyRewards.get(offer.dailyRewards.size() - 1);
                // The loop covers indexes 1 to size-2, so a list of two or fewer entries adds
                // nothing.
                for (int i = 1; i < offer.dailyRewards.size() - 1; i++) {
                    middleValue += offer.dailyRewards.get(i);
                }
            }

            int middleDays = offer.dailyRewards != null ? offer.dailyRewards.size() - 2 : 0;
            // The sum is only the fallback text. With [10, 20, 20, 20, 50], middleDays is 3 and
            // the label becomes "20*3", built from the second entry alone. With [10, 50] or a null
            // list, the label is "0".
            String dayStr = String.valueOf(middleValue);
            if (middleDays > 0) {
                dayStr = String.valueOf(offer.dailyRewards.get(1)) + "*" + String.valueOf(offer.dailyRewards.size() - 2);
            }

            // This counts the middle days already done: currentDay - 1, clamped to 0..middleDays.
            // With middleDays 3, currentDay 3 gives 2 and currentDay 6 gives 3. A one-entry list
            // makes middleDays -1, and this then yields -1.
            int currentDayNo = offer.currentDay - 1 < 0 ? 0 : offer.currentDay - 1;
            currentDayNo = currentDayNo > middleDays ? middleDays : currentDayNo;

            holder.stepOneText.setText(getString(R.string.activity_offer_game_wall_guide_detail_step_1, gameId));
            // The step-two string takes gameId, the middle days done and the middle-day count.
            holder.stepTwoText.setText(getString(R.string.activity_offer_game_wall_guide_detail_step_2, gameId, currentDayNo, middleDays));
            holder.stepThreeText.setText(getString(R.string.activity_offer_game_wall_guide_detail_step_3, gameId));

            holder.stepOneValue.setText("+" + firstValue);
            holder.stepTwoValue.setText("+" + dayStr);
            holder.stepThreeValue.setText("+" + lastValue);

            // Day 1 checks step one only, days strictly between 1 and totalDays check steps one
            // and two, and the final day checks all three. If totalDays is 1, day 1 still lands
            // here. A currentDay outside 1..totalDays sets nothing, leaving the layout's defaults.
            if (offer.currentDay == 1) {
                holder.stepOneIcon.setImageResource(R.drawable.new_game_wall_detail_1_check);
                holder.lineOne.setImageResource(R.drawable.new_game_wall_step_line);
                holder.stepTwoIcon.setImageResource(R.drawable.new_game_wall_detail_2);
                holder.lineTwo.setImageResource(R.drawable.new_game_wall_step_line);
                holder.stepThreeIcon.setImageResource(R.drawable.new_game_wall_detail_3);

                holder.stepOneValue.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                holder.stepTwoValue.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));
                holder.stepThreeValue.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));

                holder.stepOneText.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                holder.stepTwoText.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));
                holder.stepThreeText.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));


            } else if (offer.currentDay > 1 && offer.currentDay < offer.totalDays) {
                // This state can be reached only when totalDays is at least 3.
                holder.stepOneIcon.setImageResource(R.drawable.new_game_wall_detail_1_check);
                holder.lineOne.setImageResource(R.drawable.new_game_wall_step_line_check);
                holder.stepTwoIcon.setImageResource(R.drawable.new_game_wall_detail_2_check);
                holder.lineTwo.setImageResource(R.drawable.new_game_wall_step_line);
                holder.stepThreeIcon.setImageResource(R.drawable.new_game_wall_detail_3);

                holder.stepOneValue.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                holder.stepTwoValue.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                holder.stepThreeValue.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));

                holder.stepOneText.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                holder.stepTwoText.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                holder.stepThreeText.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_no_check_color));
            } else if (offer.currentDay == offer.totalDays) {
                // Every step and both connecting lines are shown as checked.
                holder.stepOneIcon.setImageResource(R.drawable.new_game_wall_detail_1_check);
                holder.lineOne.setImageResource(R.drawable.new_game_wall_step_line_check);
                holder.stepTwoIcon.setImageResource(R.drawable.new_game_wall_detail_2_check);
                holder.lineTwo.setImageResource(R.drawable.new_game_wall_step_line_check);
                holder.stepThreeIcon.setImageResource(R.drawable.new_game_wall_detail_3_check);

                holder.stepOneValue.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                holder.stepTwoValue.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));
                holder.stepThreeValue.setTextColor(getResources().getColor(R.color.new_game_wall_dialy_play_value_color));

                holder.stepOneText.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                holder.stepTwoText.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
                holder.stepThreeText.setTextColor(getResources().getColor(R.color.new_game_recycle_offer_quests_words_color));
            }
        } else {
            // With no offer, the icon and its background are hidden. The texts keep their layout
            // defaults and the action button gets no listener.
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.iconBackground.setVisibility(View.INVISIBLE);
        }

        //Setup promote offer.
        if (offer != null && offer.offerType == OfferType.DUAPP && offer.nativeAd != null) {
            // For a DUAPP offer that carries an ad object, the action button is also registered
            // with the ad SDK, and a callback is attached for its clicks.
            offer.nativeAd.registerViewForInteraction(holder.actionButton);
            offer.nativeAd.setMobulaAdListener(new com.duapps.ad.DuAdDataCallBack() {
                @Override
                public void onAdClick() {

                    // The offer is saved to the DUAPP list in OfferPrefs once per packageName. A
                    // stored entry with the same package ends the method without saving. Otherwise
                    // the offer is appended and the list is written back.
                    Analytics.logEvent("OfferQuest", "click", "duapp_offer_first_download");
                    List<GameOffer> datas = OfferPrefs.getInstance().getDuappOffers();
                    for (GameOffer data : datas) {
                        if (data.packageName.equals(offer.packageName)) {
                            return;
                        }
                    }
                    datas.add(offer);
                    OfferPrefs.getInstance().saveDuappOffers(datas);

                }

                @Override
                public void onAdLoaded(com.duapps.ad.entity.b.NativeAd entity) {

                }

                @Override
                public void onAdError(com.duapps.ad.AdError adError) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // On device back, this logs, cancels any running OfferTracker and resets the saved pending
        // id and time to "" and -1.
        super.onBackPressed();
        Analytics.logEvent("offerQuest", "click", "backClick");
        OfferTracker offerTracker = OfferManager.getInstance().getTracker();
        if (offerTracker != null) {
            offerTracker.cancel();
        }
        OfferPrefs.getInstance().setPendingOfferTime(-1L);
        OfferPrefs.getInstance().setPendingOfferId("");
        finish();
    }

    private void installOffer() {
        // Every action type is opened, with whatever context the soft reference still holds, but
        // only INSTALL offers become rewardedOffer.
        OfferManager.getInstance().openOffer(contextRef.get(), offer);

        if (offer != null && "INSTALL".equals(offer.actionType)) {
            rewardedOffer = offer;
            // The pending id and start time are saved for the offer just opened, while onResume
            // checks the rewardedOffer field.
            OfferPrefs.getInstance().setPendingOfferId(rewardedOffer.offerId);
            OfferPrefs.getInstance().setPendingOfferTime(System.currentTimeMillis());
        }


    }
}
