/*
 * Builds the special screen's grid from a list of offer-wall configs plus an optional header row.
 * Once setHeader enables the header, position 0 is the header and every other position maps to
 * offers at position minus one. A header click posts the configured action as a NamedValue on the
 * default EventBus. A tile click plays a sound, logs the click and opens the wall chosen by the
 * ending of the tile's picture name.
 */
package com.tordalix.donaldcoins.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.BaseActivity;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.holder.special.SpecialRecycleItemHolder;
import com.tordalix.donaldcoins.holder.special.SurveyItemHolder;
import com.evsavel.adslibrary.offerwall.OfferWallManager;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.brimevia.gameservice.service.user.pojo.UiParamsConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The special screen's grid: an optional banner first, whose click posts its configured action
 * (e.g. "OPEN_POLLFISH") to the activity, then one tile per offer wall, named by its picture
 * resource (e.g. "special_offerwall_tapjoy"), whose click opens that wall.
 */
public class SpecialOfferwallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: TYPE_HEADER for the banner, TYPE_OFFERWALL for every tile.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_OFFERWALL = 1;

    private BaseActivity activity;
    private List<UiParamsConfig.SpecialOfferwallConfig> offers;
    private boolean headerEnabled;
    private String headerClickAction;

    public SpecialOfferwallAdapter(BaseActivity activity, List<UiParamsConfig.SpecialOfferwallConfig> offers) {
        this.activity = activity;
        this.offers = offers;
    }

    /**
     * Changes the item count and shifts every position but notifies nothing, so call it before the
     * adapter is attached or refresh the RecyclerView afterwards.
     */
    public void setHeader(boolean enabled, String clickAction) {
        headerEnabled = enabled;
        headerClickAction = clickAction;
    }

    public boolean isHeaderEnabled() {
        return headerEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position can be the header, and only while the header is enabled.
        return headerEnabled && position == 0 ? TYPE_HEADER : TYPE_OFFERWALL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEADER) {
            return new SpecialRecycleItemHolder(activity, inflater.inflate(R.layout.special_recycle_item_header, parent, false));
        }
        return new SurveyItemHolder(activity, inflater.inflate(R.layout.special_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener reads headerClickAction when clicked, not when bound, so a later setHeader
        // changes what an already bound header posts.
        if (holder instanceof SpecialRecycleItemHolder) {
            ((SpecialRecycleItemHolder) holder).headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.getInstance().playSound(0);
                    Analytics.logEvent("special", "click", headerClickAction);
                    EventBus.getDefault().post(new NamedValue(headerClickAction, null));
                }
            });
            return;
        }
        // With the header on, positions run one ahead of the list: position 3 binds offers.get(2).
        final UiParamsConfig.SpecialOfferwallConfig offer = offers.get(headerEnabled ? position - 1 : position);
        SurveyItemHolder offerHolder = (SurveyItemHolder) holder;
        // The picture name is resolved to a drawable id at runtime; getIdentifier returns 0 when
        // no drawable has that name.
        offerHolder.itemIv.setImageResource(activity.getResources().getIdentifier(offer.mOfferwallPicRes, "drawable", activity.getPackageName()));
        offerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playSound(0);
                Analytics.logEvent("special", "click", offer.mOfferwallPicRes);
                openOfferwall(offer.mOfferwallPicRes);
            }
        });
    }

    private void openOfferwall(String picRes) {
        OfferWallManager walls = OfferWallManager.getInstance();
        // Matched on the end of the name, so "special_offerwall_tapjoy" picks Tapjoy; a name with
        // none of these endings opens nothing.
        if (picRes.endsWith("ironsource")) {
            walls.showIronSource();
        } else if (picRes.endsWith("tapjoy")) {
            // Tapjoy answers later and closes the progress dialog itself when it has no content.
            EventBus.getDefault().post(new NamedValue("OPEN_PROGRESSDIALOG", null));
            walls.showTapjoy();
        } else if (picRes.endsWith("fyber")) {
            walls.showFyber();
        } else if (picRes.endsWith("nativex")) {
            walls.showNativeX();
        } else if (picRes.endsWith("obrorio")) {
            walls.showObrorio();
        } else if (picRes.endsWith("tapresearch")) {
            walls.showTapResearch();
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header: four offers with the header on give five.
        return offers.size() + (headerEnabled ? 1 : 0);
    }
}
