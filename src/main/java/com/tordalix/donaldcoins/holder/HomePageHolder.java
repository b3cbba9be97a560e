/*
 * Drives the home screen. The constructor binds the header, chest, menu and five action-slot
 * views, and routes their clicks to the owning activity. show() builds a horizontal auto-polling
 * carousel whose adapter holds three fixed game entries. Later lifecycle calls start or stop
 * polling, and onResume refreshes the coin, level and XP header. The adapter only exists after
 * show(), so onRateUsCleared, onItemsScrolled, onResume and onDestroy depend on show() having run
 * first.
 */
package com.tordalix.donaldcoins.holder;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.HomeActivity;
import com.tordalix.donaldcoins.activity.HomeAdapter;
import com.tordalix.donaldcoins.model.bean.GameEntry;
import com.tordalix.donaldcoins.widget.AutoPollRecyclerView;
import com.tordalix.donaldcoins.widget.TrumpCollectCoinsView;

import java.util.ArrayList;
import java.util.List;

public class HomePageHolder extends BaseHomeHolder {

    /**
     * Kept with its concrete HomeActivity type because the layout managers and HomeAdapter are
     * built from it.
     */
    private HomeActivity activity2;
    private AutoPollRecyclerView autoPollRecyclerView;
    private HomeAdapter adapter;
    /**
     * Counts onResume calls so the first resume, which follows show(), keeps the freshly built
     * carousel instead of rebuilding it.
     */
    private int resumeCount;
    private ImageView settingIcon;
    private ImageView newsIcon;
    private ImageView balanceIcon;
    private View craneMachineView;
    /**
     * Field initializers run after the superclass constructor returns and before initViews is
     * called, so this captures the inherited activity field as it stands at that point.
     */
    private View.OnClickListener clickListener = activity;

    public HomePageHolder(HomeActivity activity, View rootView) {
        super(activity, rootView);
        activity2 = activity;
        initViews();
    }

    private void initViews() {
        autoPollRecyclerView = (AutoPollRecyclerView) findView(R.id.home_page_autorecycleview);
        freeChestIv = (ImageView) findView(R.id.free_chest_iv);
        videoChestIv = (ImageView) findView(R.id.video_chest_iv);
        freeChestRl = findView(R.id.free_chest_rl);
        videoChestRl = findView(R.id.video_chest_rl);
        freeChestRemainTimeTv = (TextView) findView(R.id.free_chest_remain_time_tv);
        videoChestRemainTimeTv = (TextView) findView(R.id.video_chest_remain_time_tv);
        redeemTv = (TextView) findView(R.id.home_page_redeem);
        freeChestLl = (LinearLayout) findView(R.id.home_free_chest_ll);
        videoChestLl = (LinearLayout) findView(R.id.home_video_chest_ll);
        LinearLayout homeLoadingLl1 = (LinearLayout) findView(R.id.home_action_but_ll_1);
        LinearLayout homeLoadingLl2 = (LinearLayout) findView(R.id.home_action_but_ll_2);
        LinearLayout homeLoadingLl3 = (LinearLayout) findView(R.id.home_action_but_ll_3);
        LinearLayout homeLoadingLl4 = (LinearLayout) findView(R.id.home_action_but_ll_4);
        LinearLayout homeLoadingLl5 = (LinearLayout) findView(R.id.home_action_but_ll_5);

        ImageView loadingPic1 = (ImageView) findView(R.id.home_action_but_pic_1);
        ImageView loadingPic2 = (ImageView) findView(R.id.home_action_but_pic_2);
        ImageView loadingPic3 = (ImageView) findView(R.id.home_action_but_pic_3);
        ImageView loadingPic4 = (ImageView) findView(R.id.home_action_but_pic_4);
        ImageView loadingPic5 = (ImageView) findView(R.id.home_action_but_pic_5);

        TextView loadingTv1 = (TextView) findView(R.id.home_action_but_tv_1);
        TextView loadingTv2 = (TextView) findView(R.id.home_action_but_tv_2);
        TextView loadingTv3 = (TextView) findView(R.id.home_action_but_tv_3);
        TextView loadingTv4 = (TextView) findView(R.id.home_action_but_tv_4);
        TextView loadingTv5 = (TextView) findView(R.id.home_action_but_tv_5);

        settingIcon = (ImageView) findView(R.id.menu_setting_iv);
        balanceIcon = (ImageView) findView(R.id.menu_balance_iv);
        newsIcon = (ImageView) findView(R.id.menu_news_iv);
        craneMachineView = findView(R.id.home_page_crane_machine);
        newHeaderCoinsTv = (TextView) findView(R.id.new_header_coins_tv);
        ticketsProgressBar = (ProgressBar) findView(R.id.mappage_head_tickets_progressbar);
        levelTv = (TextView) findView(R.id.new_head_level_tv);
        xpValueTv = (TextView) findView(R.id.mappage_head_xp_value_tv);
        headerCoinsTv = (TextView) findView(R.id.header_coins_tv);
        collectCoinsView = (TrumpCollectCoinsView) findView(R.id.trump_collect_view);

        clawCraneIcon = (ImageView) findView(R.id.main_claw_crane_but_pic);
        // The claw-crane icon's drawable is assumed to be an AnimationDrawable; any other drawable
        // type makes this cast throw. The animation is started once here, at bind time.
        AnimationDrawable clawAnim = (AnimationDrawable) clawCraneIcon.getDrawable();
        clawAnim.start();

        // Guarded by null so the views are still bound and the slots still collected when the
        // activity supplies no listener.
        if (clickListener != null) {
            redeemTv.setOnClickListener(clickListener);
            autoPollRecyclerView.setOnClickListener(clickListener);
            homeLoadingLl1.setOnClickListener(clickListener);
            homeLoadingLl2.setOnClickListener(clickListener);
            homeLoadingLl3.setOnClickListener(clickListener);
            homeLoadingLl4.setOnClickListener(clickListener);
            homeLoadingLl5.setOnClickListener(clickListener);
            settingIcon.setOnClickListener(clickListener);
            balanceIcon.setOnClickListener(clickListener);
            newsIcon.setOnClickListener(clickListener);
            craneMachineView.setOnClickListener(clickListener);
            collectCoinsView.setOnClickListener(clickListener);
        }

        // Slots are added in layout order 1 to 5, so index i in actionItems is slot i + 1.
        actionItems.add(new IconLabelHolder(homeLoadingLl1, loadingPic1, loadingTv1));
        actionItems.add(new IconLabelHolder(homeLoadingLl2, loadingPic2, loadingTv2));
        actionItems.add(new IconLabelHolder(homeLoadingLl3, loadingPic3, loadingTv3));
        actionItems.add(new IconLabelHolder(homeLoadingLl4, loadingPic4, loadingTv4));
        actionItems.add(new IconLabelHolder(homeLoadingLl5, loadingPic5, loadingTv5));
    }

    @Override
    public void show() {
        setupRecycler();
    }

    @Override
    public void onRateUsCleared() {
        // Depends on setupRecycler having created the adapter.
        adapter.handleMessage("CLEAR_RATE_US");
    }

    private void setupRecycler() {
        autoPollRecyclerView.setLayoutManager(new LinearLayoutManager(activity2, LinearLayoutManager.HORIZONTAL, false));
        // firstTime is ignored by this override; the adapter always receives the same three
        // entries.
        adapter = new HomeAdapter(activity2, getActionItems(true));
        autoPollRecyclerView.setAdapter(adapter);
    }

    @Override
    public List<GameEntry> getActionItems(boolean firstTime) {
        // A new list is built on every call, in the order lucky spin, slots, rate us.
        List<GameEntry> items = new ArrayList<>();
        items.add(new GameEntry("luckyspin", "local://luckyspin_anim"));
        items.add(new GameEntry("slots", "local://slots_anim"));
        items.add(new GameEntry("rate_us", "local://new_rate_us_activity_anim"));
        return items;
    }

    @Override
    public void onItemsScrolled() {
        // Polling stops first so the carousel does not move while the position is read. The last
        // visible index, which is RecyclerView.NO_POSITION (-1) when nothing is laid out, is then
        // handed to the adapter.
        autoPollRecyclerView.stopPolling();
        LinearLayoutManager layoutManager = (LinearLayoutManager) autoPollRecyclerView.getLayoutManager();
        int newPosition = layoutManager.findLastVisibleItemPosition();
        adapter.setPosition(newPosition);
    }

    @Override
    public void onResume() {
        resumeCount++;
        // On later resumes, rebuild the carousel near its start unless an ad is currently shown
        if (resumeCount > 1 && !adapter.isCurrentAd()) {
            // A fresh layout manager is needed because one manager cannot be attached to two
            // RecyclerViews at once. Its pending scroll position is applied on the next layout.
            // For example, an adInterval of 6 reopens the list at position 4.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity2, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.scrollToPosition(HomeAdapter.adInterval - 2);
            autoPollRecyclerView.setLayoutManager(layoutManager);
            // The ad is cleared before the adapter is reattached, so the rebinding pass runs
            // without it.
            adapter.clearAd();
            autoPollRecyclerView.setAdapter(adapter);
        }
        // Runs on every resume, so coins, level and XP reflect changes made on other screens.
        refreshHeader();
        autoPollRecyclerView.restartPolling();
    }

    @Override
    public void onPauseAll() {
        autoPollRecyclerView.startPolling();
    }

    @Override
    public void onStop() {
        autoPollRecyclerView.stopPolling();
    }

    @Override
    public void onDestroy() {
        adapter.clearAd();
    }

    public void refreshHeader() {
        // Each view is null-checked on its own, so a layout lacking some header views still
        // updates the rest.
        if (ticketsProgressBar != null && xpValueTv != null) {
            int currentXp = DCApplication.getInstance().getUserInfo().currentLevelExp;
            int maxXp = DCApplication.getInstance().getUserInfo().levelUpNeedExp;
            // Integer percentage: with 30 of 120 XP, 3000 / 120 = 25. When maxXp is 0 the bar
            // keeps its previous value, but the text below still shows "30/0".
            if (maxXp != 0) ticketsProgressBar.setProgress((currentXp * 100) / maxXp);
            xpValueTv.setText(currentXp + "/" + maxXp);
        }

        if (headerCoinsTv != null) {
            headerCoinsTv.setText(String.valueOf(DCApplication.getInstance().getCoins()));
        }

        if (levelTv != null) {
            levelTv.setText(String.valueOf(DCApplication.getInstance().getUserInfo().level));
        }
    }
}
