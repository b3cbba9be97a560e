/*
 * Feeds a RecyclerView with in-progress quest offers, one ProcessingQuestViewHolder per offer.
 * Every incoming list passes through filterOffers, which drops null, "NONE"-state and duplicate
 * entries and posts the remaining count on the default EventBus. bindOffer fills each row
 * according to the offer's state and day counters: progress text and bar, coins earned and
 * remaining, and an open/check or reinstall button. Tapping a row logs the tap and opens
 * OfferQuestWallDetailActivity for that offer's id.
 */
package com.tellevio.offerquest.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.network.GameOffer;
import com.tellevio.offerquest.ui.activity.OfferQuestWallDetailActivity;
import com.tellevio.offerquest.ui.base.BaseViewHolder;
import com.tellevio.offerquest.ui.text.StyledText;
import com.tellevio.offerquest.ui.holder.ProcessingQuestViewHolder;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.util.ImageUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProcessingQuestAdapter extends RecyclerView.Adapter {

    private Context        context = null;
    /**
     * Never null after construction: null input becomes an empty list. It holds the filtered copy,
     * not the caller's list.
     */
    private List<GameOffer> offers = null;

    /**
     * The cast holds for every holder from createQuestViewHolder, which returns a BaseViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        bindOffer(viewHolder, position);
    }

    /**
     * viewType is ignored; every row uses the same item layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = createQuestViewHolder(parent, viewType);
        return viewHolder;
    }

    /**
     * Filtering here means the count event is also posted once when the adapter is created.
     */
    public ProcessingQuestAdapter(Context context, List<GameOffer> offers) {
        this.context = context;
        this.offers = null == offers ? new ArrayList<GameOffer>() : offers;
        this.filterOffers();
    }

    /**
     * Replaces the data, re-filters and posts a new count. The RecyclerView is not notified here.
     */
    public void setOffers(List<GameOffer> offers) {
        this.offers = null == offers ? new ArrayList<GameOffer>() : offers;
        this.filterOffers();
    }

    // Drops null, "NONE" and duplicate offers, then posts the remaining count
    private void filterOffers() {
        // Duplicates are found with List.contains, so GameOffer.equals decides them; the first
        // copy is kept and order is preserved. Example: [A, null, B in state NONE, A] becomes [A],
        // and the event carries 1.
        List<GameOffer> newOffers = new ArrayList<>();
        for (GameOffer item : this.offers) {
            if (item == null) {
                continue;
            }
            if (!"NONE".equals(item.state) && !newOffers.contains(item)) {
                newOffers.add(item);
            }
        }

        this.offers = newOffers;
        EventBus.getDefault().post(new NamedValue("ON_GET_PROCESSING_OFFER", this.offers.size()));
    }

    public BaseViewHolder createQuestViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.processingquest_item, parent, false);
        return new ProcessingQuestViewHolder(view);
    }

    /**
     * A null offer or a holder of another type returns early, so the recycled row keeps its old
     * content and listener. Each state branch sets its own visibilities. An offer whose state is
     * neither INSTALL nor UNINSTALL gets only its icon, name and click listener, and its other
     * views keep what the recycled row showed.
     */
    public void bindOffer(BaseViewHolder holder, final int position) {
        final GameOffer offer = offers.get(position);
        if (offer == null) {
            return;
        }

        ProcessingQuestViewHolder viewHolder = null;

        if (holder instanceof ProcessingQuestViewHolder) {
            viewHolder = (ProcessingQuestViewHolder) holder;
        }

        if (viewHolder == null) {
            return;
        }

        // Load icon
        ImageUtils.loadImage(this.context, offer.iconUrl, com.tellevio.offerquest.R.drawable.place_holder_icon, viewHolder.iconView);
        viewHolder.nameView.setText(offer.name);

        // Installed but not played today, so the finished days are currentDay - 1. With currentDay
        // 3 and totalDays 7, the text gets 2 and 7, and the bar gets 2*100/7 = 28 by integer
        // division. When totalDays is 0, the bar uses currentDay out of 10, so day 3 gives 30.
        if ("INSTALL".equals(offer.state) && offer.todayCompleted == false) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.dailyPlayView.setVisibility(View.VISIBLE);
            viewHolder.coinsView.setVisibility(View.VISIBLE);
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            viewHolder.reinstallButton.setVisibility(View.GONE);

            String dailyText = this.context.getString(com.tellevio.offerquest.R.string.new_game_wall_daily_play, (offer.currentDay - 1), offer.totalDays);
            String value = String.valueOf((offer.currentDay - 1));
            StyledText builder = new StyledText(this.context, dailyText, value, R.color.new_game_wall_dialy_play_value_color).highlight();

            if (null != builder && null != builder.getText()) {
                viewHolder.dailyPlayView.setText(builder.getText());
            }

            if (offer.totalDays == 0) {
                viewHolder.progressBar.setProgress(offer.currentDay * 100 / 10);
            } else {
                viewHolder.progressBar.setProgress((offer.currentDay - 1) * 100 / offer.totalDays);
            }

            // Sums dailyCoins for days 1 through currentDay, bounded by the list length. With [10,
            // 20, 30], currentDay 2 gives 30 and currentDay 5 gives 60. The remaining text shows
            // totalCoins minus this sum.
            int completeCoins = 0;
            for (int j = 1; j <= offer.dailyCoins.size() && j <= offer.currentDay; j++) {
                completeCoins += offer.dailyCoins.get(j - 1);
            }

            viewHolder.remainCoinsView.setVisibility(View.VISIBLE);
            viewHolder.coinsView.setText(this.context.getString(com.tellevio.offerquest.R.string.activity_offer_game_wall_open_coins_amount, offer.openCoins));
            viewHolder.remainCoinsView.setText(this.context.getString(com.tellevio.offerquest.R.string.activity_offer_game_wall_remain_coins_amount,  (offer.totalCoins - completeCoins)));
            viewHolder.tipView.setVisibility(View.GONE);
            viewHolder.actionTextView.setText(this.context.getResources().getString(com.tellevio.offerquest.R.string.activity_offer_game_wall_item_action_Open));
            viewHolder.actionButton.setBackgroundResource(com.tellevio.offerquest.R.drawable.new_game_wall_btn);
        } else if ("INSTALL".equals(offer.state) && offer.todayCompleted == true) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            viewHolder.dailyPlayView.setVisibility(View.VISIBLE);
            viewHolder.coinsView.setVisibility(View.VISIBLE);
            viewHolder.remainCoinsView.setVisibility(View.VISIBLE);
            viewHolder.reinstallButton.setVisibility(View.GONE);

            String dailyText = this.context.getString(com.tellevio.offerquest.R.string.new_game_wall_daily_play, offer.currentDay, offer.totalDays);
            String value = String.valueOf(offer.currentDay);
            StyledText builder = new StyledText(this.context, dailyText, value, R.color.new_game_wall_dialy_play_value_color).highlight();

            if (builder != null && builder.getText() != null) {
                viewHolder.dailyPlayView.setText(builder.getText());
            }

            if (offer.totalDays == 0) {
                viewHolder.progressBar.setProgress(offer.currentDay * 100 / 10);
            } else {
                viewHolder.progressBar.setProgress(offer.currentDay * 100 / offer.totalDays);
            }

            int completeCoins = 0;
            for (int j = 1; j <= offer.dailyCoins.size() && j <= offer.currentDay; j++) {
                completeCoins += offer.dailyCoins.get(j - 1);
            }

            // dailyCoins is 0-based, so index currentDay is the next day's reward. It is clamped
            // to the last entry: size 3 with currentDay 5 gives index 2. An empty list shows 0.
            int coinsIndex = offer.currentDay;
            if (coinsIndex > (offer.dailyCoins.size() - 1)) {
                coinsIndex = offer.dailyCoins.size() - 1;
            }

            viewHolder.coinsView.setText(this.context.getString(com.tellevio.offerquest.R.string.activity_offer_game_wall_item_done_status_text, offer.dailyCoins.isEmpty() ? 0 : offer.dailyCoins.get(coinsIndex)));
            viewHolder.remainCoinsView.setText(this.context.getString(com.tellevio.offerquest.R.string.activity_offer_game_wall_remain_coins_amount, (offer.totalCoins - completeCoins)));
            viewHolder.tipView.setVisibility(View.GONE);
            viewHolder.actionTextView.setText(this.context.getResources().getString(com.tellevio.offerquest.R.string.activity_offer_game_wall_item_action_check));
            viewHolder.actionButton.setBackgroundResource(com.tellevio.offerquest.R.drawable.new_game_wall_btn);
        } else if ("UNINSTALL".equals(offer.state)) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.dailyPlayView.setVisibility(View.VISIBLE);
            viewHolder.coinsView.setVisibility(View.VISIBLE);

            // For an uninstalled offer, today counts only once it is completed, so currentDay 4
            // with today pending gives 3. The coins text shows totalCoins minus the days summed up
            // to currentDay, and the reinstall button takes the action button's place.
            int playCount = offer.currentDay;
            if(offer.todayCompleted == false){
                playCount = offer.currentDay - 1;
            }

            String dailyText = this.context.getString(com.tellevio.offerquest.R.string.new_game_wall_daily_play, playCount, offer.totalDays);
            String value = String.valueOf(playCount);
            StyledText builder = new StyledText(this.context, dailyText, value, R.color.new_game_wall_dialy_play_value_color).highlight();

            if (null != builder && null != builder.getText()) {
                viewHolder.dailyPlayView.setText(builder.getText());
            }

            if (offer.totalDays == 0) {
                viewHolder.progressBar.setProgress(playCount * 100 / 10);
            } else {
                viewHolder.progressBar.setProgress(playCount * 100 / offer.totalDays);
            }

            int completeCoins = 0;
            for (int j = 1; j <= offer.dailyCoins.size() && j <= offer.currentDay; j++) {
                completeCoins += offer.dailyCoins.get(j - 1);
            }

            viewHolder.coinsView.setText(this.context.getString(com.tellevio.offerquest.R.string.activity_offer_game_wall_item_reinstall_tip_text, (offer.totalCoins - completeCoins)));
            // INVISIBLE rather than GONE keeps the remaining-coins view's space in the row.
            viewHolder.remainCoinsView.setVisibility(View.INVISIBLE);

            viewHolder.tipView.setVisibility(View.GONE);
            viewHolder.actionButton.setVisibility(View.GONE);

            viewHolder.reinstallButton.setVisibility(View.VISIBLE);
            viewHolder.reinstallButton.setBackgroundResource(com.tellevio.offerquest.R.drawable.new_game_wall_reinstall_bg);
            viewHolder.reinstallTextView.setText(this.context.getResources().getString(com.tellevio.offerquest.R.string.activity_offer_game_wall_item_action_Reinstall));
            viewHolder.reinstallTextView.setTextColor(this.context.getResources().getColor(R.color.white));
        }

        // The listener captures this row's offer, so each bind gives a recycled row a fresh
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("OfferQuest", "click", "ProcessingQuestAdapter" + offer.name);
                Intent intent = new Intent(context, OfferQuestWallDetailActivity.class);
                // The detail screen finds the offer by its id under this extra key.
                intent.putExtra("OFFER_QUEST_CLICK_GAME_ID_SIGN", offer.offerId);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Counts the filtered list, the same list that bindOffer indexes.
     */
    @Override
    public int getItemCount() {
        return offers.size();
    }
}
