/*
 * Binds the balance screen's header icons, tab strip and pager from the root view, and routes
 * clicks on the back icon and coin text to the activity.
 */
package com.tordalix.donaldcoins.holder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.BaseActivity;

public class BalanceViewHolder extends ActivityHolder {
    public ImageView backHomeIcon;
    public TextView coinsText;

    public ImageView tabBgIcon;
    public ViewPager viewPager;

    public TextView balanceTabText = null;
    public TextView giftsTabText = null;

    /**
     * The annotation serves the binding class, but bindViews also assigns this field directly
     * through findView.
     */
    @BindView(R.id.balance_sliding_tabs)
    public RelativeLayout mBalanceTabRl;

    public BalanceViewHolder(BaseActivity activity, View rootView) {
        super(activity, rootView);
        bindViews();
    }

    private void bindViews() {
        backHomeIcon = findView(R.id.back_home_iv);
        coinsText = findView(R.id.header_coins_tv);
        tabBgIcon = findView(R.id.balance_tab_bg_iv);
        viewPager = findView(R.id.balance_viewpager);
        mBalanceTabRl = findView(R.id.balance_sliding_tabs);
        // The tab texts are looked up only inside the tab container; without it, both stay null.
        if(mBalanceTabRl != null) {
            balanceTabText = (TextView) mBalanceTabRl.findViewById(R.id.balance_tab_tv);
            giftsTabText = (TextView) mBalanceTabRl.findViewById(R.id.mygifts_tab_tv);
        }
        // The activity serves as the click listener for both views; when it is null, no listeners
        // are set.
        if (activity != null) {
            backHomeIcon.setOnClickListener(activity);
            coinsText.setOnClickListener(activity);
        }

    }
}
