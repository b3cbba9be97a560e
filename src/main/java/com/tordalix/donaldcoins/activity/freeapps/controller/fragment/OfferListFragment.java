/*
 * Base for the three offer pages: each inflates the same layout and shows a vertical RecyclerView
 * driven by an OfferAdapter that was given the offers list when the view was created. Subclasses
 * fill the list in bindOffers by clearing and refilling it in place and then notifying the
 * adapter, so the adapter and the fragment work from the same list object.
 */
package com.tordalix.donaldcoins.activity.freeapps.controller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.freeapps.controller.adapter.OfferAdapter;
import com.brimevia.gameservice.service.game.response.OffersResponse;
import com.brimevia.gameservice.service.game.pojo.Offer;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: offer列表的基类，子类负责填充数据
 */

public abstract class OfferListFragment extends Fragment {
    /**
     * Created along with the fragment, so it exists before the adapter; it is changed only in
     * place and never reassigned.
     */
    protected List<? super Offer> offers = new ArrayList<>();
    protected OfferAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_featured, container, false);
        setupList(view);
        return view;
    }

    private void setupList(View rootView) {
        adapter = new OfferAdapter(offers, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        RecyclerView featuredRLV = (RecyclerView) rootView.findViewById(R.id.main_recycleview);
        featuredRLV.setLayoutManager(layoutManager);
        featuredRLV.setAdapter(adapter);
    }

    /**
     * The adapter is assigned only in onCreateView, so this stays false until the fragment's view
     * exists; the host activity checks it so that it never binds into a null adapter.
     */
    public boolean isAdapterReady(){
        return adapter != null;
    }

    /**
     * Implementations replace offers with their own slice of the response and must notify the
     * adapter themselves.
     */
    public abstract void bindOffers(OffersResponse response);
}
