/*
 * Shows each offer of the given list as a row with its icon, name and reward coins. Tapping a row
 * starts a detail activity, picked from OfferQuest.isLandscape at the moment of the tap, and
 * passes it only the offer's id.
 */
package com.tellevio.offerquest.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.offerquest.OfferQuest;
import com.tellevio.offerquest.R;
import com.tellevio.offerquest.network.GameOffer;
import com.tellevio.offerquest.ui.activity.OfferQuestLandDetailActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestWallDetailActivity;
import com.tellevio.offerquest.ui.base.BaseViewHolder;
import com.evsavel.giftcommon.util.ImageUtils;

import java.util.List;

/**
 * Lists all offers with their coins; a row opens the offer's detail page, in landscape when the
 * wall is set so.
 */
public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.OfferViewHolder> {

    /**
     * Used to inflate rows, load icons, format strings and start the detail activity.
     */
    private final Context context;
    /**
     * Kept as given and not copied; OfferListFragment builds a new adapter whenever the offers
     * change.
     */
    private final List<GameOffer> offers;

    public OfferListAdapter(Context context, List<GameOffer> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfferViewHolder(LayoutInflater.from(context).inflate(R.layout.offer_quest_offer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OfferViewHolder holder, int position) {
        final GameOffer offer = offers.get(position);
        // Icon loaded from offer.iconUrl into the row, with place_holder_icon as its placeholder.
        ImageUtils.loadImage(context, offer.iconUrl, R.drawable.place_holder_icon, holder.iconView);
        holder.nameView.setText(offer.name);
        // rewardCoins is formatted into the offer_quest_offer_reward string resource.
        holder.rewardView.setText(context.getString(R.string.offer_quest_offer_reward, offer.rewardCoins));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The orientation is checked at tap time, so a change to the wall's setting
                // applies to the next tap.
                Intent intent = new Intent(context, OfferQuest.getInstance().isLandscape()
                        ? OfferQuestLandDetailActivity.class : OfferQuestWallDetailActivity.class);
                // Only the offer's id is passed, under this key, and not the offer object.
                intent.putExtra("OFFER_QUEST_CLICK_GAME_ID_SIGN", offer.offerId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Looks up a row's three views once, when the row is inflated.
     */
    static class OfferViewHolder extends BaseViewHolder {

        final ImageView iconView;
        final TextView nameView;
        final TextView rewardView;

        OfferViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.quest_offer_icon);
            nameView = (TextView) itemView.findViewById(R.id.quest_offer_name);
            rewardView = (TextView) itemView.findViewById(R.id.quest_offer_reward);
        }
    }
}
