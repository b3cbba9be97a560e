/*
 * Runs the coin balance screen: a two-page ViewPager (balance and gifts) with tab labels that
 * switch pages, a sliding tab indicator, and a native ad that is skipped for users whose remote
 * config marks them as money users. onCreate casts the base holder to BalanceViewHolder, wires the
 * tabs and pager, then requests the ad. Both tab clicks and swipes end in onPageSelected, which
 * restyles the tabs through updateTabs. onResume refreshes the coin header each time the screen
 * returns, and the back button finishes the activity after a sound and an analytics event.
 */
package com.tordalix.donaldcoins.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.fragment.BalanceFragment;
import com.tordalix.donaldcoins.fragment.MyGiftsFragment;
import com.tordalix.donaldcoins.holder.ActivityHolder;
import com.tordalix.donaldcoins.holder.BalanceViewHolder;
import com.tordalix.donaldcoins.presenter.BasePresenter;
import com.tordalix.donaldcoins.presenter.HomePresenter;
import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.widget.NativeAdView;
import com.evsavel.giftcommon.analytics.Analytics;
import com.brimevia.gameservice.service.user.pojo.UiParamsConfig;

public class BalanceActivity extends BaseActivity {
    /**
     * Bound by BalanceActivity_ViewBinding to header_coins_tv; its text is refreshed in onResume.
     */
    @BindView(R.id.header_coins_tv)
    public TextView mCoinsTv;
    /**
     * Typed view of the base holder, assigned in onCreate; setupViews and updateTabs dereference
     * it, so neither may run before that assignment.
     */
    private BalanceViewHolder viewHolder = null;

    public class BalancePagerAdapter extends FragmentPagerAdapter {
        private Context context;
        /**
         * Must agree with the length of titles, because getPageTitle indexes the array directly;
         * position 2 or above would throw ArrayIndexOutOfBoundsException.
         */
        final int pageCount = 2;
        private String[] titles = { "Balance", "Gift" };

        public BalancePagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment instance; the pager decides when getItem is called.
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new BalanceFragment();
                    break;
                case 1:
                    fragment = new MyGiftsFragment();
                    break;
                // Any position outside 0..1 falls back to a balance page instead of returning
                // null.
                default:
                    fragment = new BalanceFragment();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected newPresenter, so a subclass overriding newPresenter changes
        // the presenter the base receives.
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds only because createHolder below returns a BalanceViewHolder; changing
        // that return type breaks this line.
        viewHolder = (BalanceViewHolder) holder;
        setupViews();
        loadNativeAd();
    }

    private void loadNativeAd() {
        final NativeAdView adView = (NativeAdView) findViewById(R.id.nativeview);
        UiParamsConfig uiConfig = DCApplication.getInstance()
                .getRemoteConfigValue().uiParamsConfig;
        // A null config does not hide the ad; only a config with isMoneyUser true hides the view
        // and skips the request entirely.
        if (uiConfig != null && uiConfig.isMoneyUser) {
            adView.setVisibility(View.GONE);
            return;
        }
        // The view is made visible only on a successful callback; on failure it keeps whatever
        // visibility the layout gave it and only the failure is logged.
        adView.setPlacementKey("marquee")
                .requestAd("FETCH_TYPE_WITH_CACHE", new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean success) {
                        if (success) {
                            adView.setVisibility(View.VISIBLE);
                            Analytics.logEvent("balance", "load_native_ad", "succ");
                        } else {
                            Analytics.logEvent("balance", "load_native_ad", "fail");
                        }
                    }
                });
    }

    private void setupViews() {
        // The tab clicks only move the pager; the visual tab state changes later through the page
        // change listener, so it stays in step with swipes too.
        if (viewHolder != null && viewHolder.balanceTabText != null) {
            viewHolder.balanceTabText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent("balance", "click", "balance");
                    viewHolder.viewPager.setCurrentItem(0);
                }
            });
        }
        if (viewHolder != null && viewHolder.giftsTabText != null) {
            viewHolder.giftsTabText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent("balance", "click", "gift");
                    viewHolder.viewPager.setCurrentItem(1);
                }
            });
        }

        viewHolder.viewPager.setAdapter(new BalancePagerAdapter(getSupportFragmentManager(), this));

        // Only onPageSelected is used; scroll callbacks are left empty, so the indicator moves
        // once per selection, not while dragging.
        viewHolder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}
            @Override
            public void onPageSelected(int i) {
                updateTabs(i);
            }
            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    @Override
    protected ActivityHolder createHolder(View rootView) {
        return new BalanceViewHolder(this, rootView);
    }

    protected HomePresenter newPresenter() {
        return new HomePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.balance_activity;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; plays sound 0, logs the click and finishes. Other ids
        // fall through untouched.
        switch (v.getId()) {
            case R.id.back_home_iv:
                Analytics.logEvent("balance", "click", "back");
                SoundManager.getInstance().playSound(0);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the indicator and both labels inside mBalanceTabRl on every call, animates the
     * indicator for 300 ms by one indicator width, and makes the selected label white and the
     * other #D4ECF6. Example: indicator at x 0 with width 120 on position 1 animates translationX
     * from 0 to 120; position 0 then animates from 120 back to 0. Positions other than 0 and 1
     * change nothing.
     */
    private void updateTabs(int position) {
        ImageView indicator = (ImageView) viewHolder.mBalanceTabRl.findViewById(R.id.balance_tab_iv);
        TextView balanceTextView = (TextView) viewHolder.mBalanceTabRl.findViewById(R.id.balance_tab_tv);
        TextView giftsTextView = (TextView) viewHolder.mBalanceTabRl.findViewById(R.id.mygifts_tab_tv);

        switch (position) {
            case 0:
                ObjectAnimator.ofFloat(indicator, "translationX", indicator.getX(), indicator.getX() - indicator.getWidth())
                        .setDuration(300)
                        .start();
                giftsTextView.setTextColor(Color.parseColor("#D4ECF6"));
                balanceTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 1:
                giftsTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
                balanceTextView.setTextColor(Color.parseColor("#D4ECF6"));
                ObjectAnimator.ofFloat(indicator, "translationX", indicator.getX(), indicator.getX() + indicator.getWidth())
                        .setDuration(300)
                        .start();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the coins on each resume shows balance changes made while another screen was
        // in front.
        showCoins(mCoinsTv);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
