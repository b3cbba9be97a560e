/*
 * Serves a caller-supplied list of offer list fragments to a ViewPager, one page per fragment in
 * list order.
 */
package com.tordalix.donaldcoins.activity.freeapps.controller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.tordalix.donaldcoins.activity.freeapps.controller.fragment.OfferListFragment;

import java.util.List;

public class OfferPagerAdapter extends FragmentPagerAdapter {

    private List<OfferListFragment> fragments;

    public OfferPagerAdapter(FragmentManager fm, List<OfferListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own fragment instance; the pager calls this when it has no fragment
        // for that page yet.
        Log.e("baseFragment", "getItem");
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so the list must not be null.
        return fragments.size();
    }
}
