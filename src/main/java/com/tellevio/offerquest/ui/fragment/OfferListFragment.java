/*
 * One tab of the offer wall: a RecyclerView built in code that shows the offers stored in
 * OfferPrefs, through ProcessingQuestAdapter when created with processing true and through
 * OfferListAdapter otherwise. It stays registered on EventBus from onCreateView to onDestroyView.
 */
package com.tellevio.offerquest.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.offerquest.data.prefs.OfferPrefs;
import com.tellevio.offerquest.network.GameOffer;
import com.tellevio.offerquest.ui.adapter.OfferListAdapter;
import com.tellevio.offerquest.ui.adapter.ProcessingQuestAdapter;
import com.evsavel.giftcommon.model.NamedValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * A tab of the offer wall: the stored offers, all of them or those in progress, shown again
 * whenever they change ("ON_GET_OFFERS").
 */
public class OfferListFragment extends Fragment {

    /**
     * Argument key for the tab's kind: true means offers in progress.
     */
    private static final String PROCESSING = "processing";

    private RecyclerView listView;

    /**
     * The flag travels in the arguments so it survives the system recreating the fragment.
     */
    public static OfferListFragment newInstance(boolean processing) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(PROCESSING, processing);
        OfferListFragment fragment = new OfferListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new RecyclerView(getContext());
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        showOffers();
        // Registered only after the list exists, so an event never finds listView null.
        EventBus.getDefault().register(this);
        return listView;
    }

    @Override
    public void onDestroyView() {
        // Unregistered together with the view, so no event reaches a destroyed list.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNamedValue(NamedValue event) {
        if ("ON_GET_OFFERS".equals(event.getName())) {
            showOffers();
        }
    }

    private void showOffers() {
        List<GameOffer> offers = OfferPrefs.getInstance().getOffers();
        // Each call reads the list from OfferPrefs again and sets a new adapter, instead of
        // notifying the old one of changes.
        listView.setAdapter(getArguments().getBoolean(PROCESSING)
                ? new ProcessingQuestAdapter(getContext(), offers) : new OfferListAdapter(getContext(), offers));
    }
}
