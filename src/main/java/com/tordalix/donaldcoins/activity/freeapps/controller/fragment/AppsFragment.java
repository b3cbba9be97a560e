/*
 * Replaces the shared offer list with the response's app offers, then notifies the adapter so the
 * RecyclerView redraws.
 */
package com.tordalix.donaldcoins.activity.freeapps.controller.fragment;

import com.brimevia.gameservice.service.game.response.OffersResponse;

/**
 * Description: App列表
 */

public class AppsFragment extends OfferListFragment {

    @Override
    public void bindOffers(OffersResponse response) {
        offers.clear();
        offers.addAll(response.appOffers);
        adapter.notifyDataSetChanged();
    }
}
