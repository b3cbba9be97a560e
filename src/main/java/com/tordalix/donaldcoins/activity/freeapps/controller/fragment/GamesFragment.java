/*
 * Replaces the shared offer list with the response's game offers, then notifies the adapter so the
 * RecyclerView redraws.
 */
package com.tordalix.donaldcoins.activity.freeapps.controller.fragment;

import com.brimevia.gameservice.service.game.response.OffersResponse;

/**
 * Description: 游戏列表
 */

public class GamesFragment extends OfferListFragment {

    @Override
    public void bindOffers(OffersResponse response) {
        offers.clear();
        offers.addAll(response.gameOffers);
        adapter.notifyDataSetChanged();
    }
}
