/*
 * Supplies the offer wall's tabs: position 1 gets the list of offers in progress, and every other
 * position gets the full list.
 */
package com.tellevio.offerquest.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tellevio.offerquest.ui.fragment.OfferListFragment;

/**
 * The offer wall's two tabs: all offers, then the offers in progress.
 */
public class OfferQuestPagerAdapter extends FragmentPagerAdapter {

    /**
     * Its length sets the tab count, so a third title would add a tab that getItem serves as the
     * full list.
     */
    private static final String[] TITLES = {"All offers", "In progress"};

    public OfferQuestPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return OfferListFragment.newInstance(position == 1);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
