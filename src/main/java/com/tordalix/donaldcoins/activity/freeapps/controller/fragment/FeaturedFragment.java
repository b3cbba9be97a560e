/*
 * Replaces the shared offer list with the response's featured offers, then notifies the adapter so
 * the RecyclerView redraws.
 */
package com.tordalix.donaldcoins.activity.freeapps.controller.fragment;

import com.brimevia.gameservice.service.game.response.OffersResponse;

/**
 * Description: 推荐列表
 */

public class FeaturedFragment extends OfferListFragment {

    @Override
    public void bindOffers(OffersResponse response) {
        offers.clear();
        offers.addAll(response.featuredOffers);
        adapter.notifyDataSetChanged();
    }
}
