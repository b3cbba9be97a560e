/*
 * Hosts three offer lists (featured, games, apps) in a ViewPager, with a row of three tab labels
 * above a cursor image that slides between thirds of the screen width. onCreate builds the tabs,
 * the cursor and the pager in that order, then posts loadOffers to the pager's message queue so it
 * runs after onCreate returns. loadOffers takes the offer response cached on the application
 * object, or fetches it from the game service and caches it, and distributeOffers hands that one
 * response to every fragment so each can pick its own list. Tab clicks only move the pager; the
 * page-change listener then recolors the labels and animates the cursor.
 */
package com.tordalix.donaldcoins.activity.freeapps.controller.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.BaseActivity;
import com.tordalix.donaldcoins.activity.freeapps.controller.adapter.OfferPagerAdapter;
import com.tordalix.donaldcoins.activity.freeapps.controller.fragment.AppsFragment;
import com.tordalix.donaldcoins.activity.freeapps.controller.fragment.FeaturedFragment;
import com.tordalix.donaldcoins.activity.freeapps.controller.fragment.GamesFragment;
import com.tordalix.donaldcoins.activity.freeapps.controller.fragment.OfferListFragment;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.holder.ActivityHolder;
import com.tordalix.donaldcoins.presenter.BasePresenter;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.OffersResponse;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;

import java.util.ArrayList;

/**
 * 推荐、游戏、应用三个列表，用ViewPager切换
 */

public class SelectActivity extends BaseActivity {
    private final String tag = SelectActivity.class.getSimpleName();

    private ImageView cursor;
    /**
     * Width of one tab in pixels, a third of the screen width; the cursor's resting offsets are
     * tabStartX, tabWidth and doubleTabWidth, so a 1080-pixel screen gives 0, 360 and 720.
     */
    private int tabWidth;
    private int doubleTabWidth;
    private int tabStartX = 0;
    /**
     * Page last reported by onPageSelected, read there to choose the animation's start offset; it
     * starts at 0 to match setCurrentItem(0) in initViewPager.
     */
    private int selectedPage = 0;
    private TextView featuredText;
    private TextView gamesText;
    private TextView appsText;
    private ViewPager viewPager;

    /**
     * The order of this list fixes the page indexes used by the tab listeners and onPageSelected:
     * 0 featured, 1 games, 2 apps.
     */
    private ArrayList<OfferListFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the post below, because the runnable is posted on viewPager, which is
        // assigned here.
        initViews();
        TextView coinTV = (TextView) findViewById(R.id.header_coins_tv);
        // Set once from application state; the label is not refreshed elsewhere in this class.
        coinTV.setText(String.valueOf(DCApplication.getInstance().getCoins()));

        findViewById(R.id.back_home_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playSound(0);
                finish();
            }
        });

        // Deferring the load gives the pager a chance to create the fragments' views and adapters
        // first; any fragment still without one is skipped in distributeOffers.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                loadOffers();
            }
        });
    }

    @Override
    protected void handleEvent(NamedValue event) {

    }

    @Override
    protected ActivityHolder createHolder(View parentView) {
        return null;
    }

    /**
     * A cached response avoids a network call when the screen is opened again; on a cache miss,
     * offers are requested for the current user id and this app's package name.
     */
    private void loadOffers() {
        OffersResponse offerList = DCApplication.getInstance().getOfferwallManager();
        if (offerList != null) {
            distributeOffers(offerList);
        } else {
            GameService gameService = ServiceFactory.getService(GameService.class);
            String userId = DCApplication.getInstance().getUserInfo().userId;
            gameService.getOffers(userId, getPackageName(), new ActionCallback<OffersResponse>() {
                @Override
                public void onSuccess(OffersResponse offerList) {
                    // Cached before the finishing check, so a later visit can reuse the response
                    // even if this activity has closed in the meantime.
                    DCApplication.getInstance().setOfferwallManager(offerList);
                    // When the activity is finishing, binding and the success event are skipped,
                    // because the fragments may already be gone.
                    if(!isFinishing()) {
                        distributeOffers(offerList);
                        Analytics.logEvent("mobile_get_service",
                                "method", "fetchOffers",
                                "result", "succ");
                    }
                }

                @Override
                public void onFailure(ActionException e) {
                    // On failure nothing is bound and nothing is retried, so all three lists stay
                    // empty.
                    Log.e("FetchOffersResponse", "exception");
                    Analytics.logEvent("mobile_get_service",
                            "method", "fetchOffers",
                            "result", e.getErrorMessage());
                }
            });
        }

    }

    /**
     * Every fragment receives the full response and extracts its own sublist; one whose view, and
     * so adapter, has not been created yet is only logged and receives nothing from this call.
     */
    private void distributeOffers(OffersResponse response) {
        for (OfferListFragment baseFragment : fragments) {
            if (baseFragment.isAdapterReady()) {
                baseFragment.bindOffers(response);
            } else {
                Log.e("CustomError", "baseFragment not prepared");
            }
        }
    }

    /**
     * Tabs come first because initViewPager recolors the text views that initTabs looks up.
     */
    private void initViews() {
        initTabs();
        initCursor();
        initViewPager();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select;
    }

    private void initTabs() {
        featuredText = (TextView) findViewById(R.id.featured_text);
        gamesText = (TextView) findViewById(R.id.games_text);
        appsText = (TextView) findViewById(R.id.apps_text);

        // Starts all three labels in the unselected color; initViewPager then highlights the first
        // one.
        updateTabColors();
        featuredText.setOnClickListener(new TabClickListener(0));
        gamesText.setOnClickListener(new TabClickListener(1));
        appsText.setOnClickListener(new TabClickListener(2));
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new FeaturedFragment());
        fragments.add(new GamesFragment());
        fragments.add(new AppsFragment());

        viewPager = (ViewPager) findViewById(R.id.vPager);
        Log.e("baseFragment","InitViewPager");
        viewPager.setAdapter(new OfferPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps all three pages alive, so every fragment keeps its adapter and bound
        // offers while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        updateTabColors();
        featuredText.setTextColor(getResources().getColor(R.color.viewpager_selected_color));

        // Added after setCurrentItem(0), so that call cannot trigger a cursor animation.
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * The cursor is sized to one third of the screen width, so it spans exactly one tab.
     */
    private void initCursor() {
        cursor = (ImageView) findViewById(R.id.cursor);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        int size = screenWidth / 3;
        setCursorWidth(cursor, size);

        tabStartX = 0;
        // Truncating the double division gives the same value as the integer division above; a
        // 1000-pixel screen gives 333 for both.
        tabWidth = (int) (screenWidth / 3.0);
        doubleTabWidth = tabWidth * 2;

    }

    /**
     * Changes the view's existing layout params and sets them again so the new width takes effect;
     * the view must already have params, here from layout inflation.
     */
    private void setCursorWidth(ImageView iv, int length) {
        ViewGroup.LayoutParams param = iv.getLayoutParams();
        param.width = length;
        iv.setLayoutParams(param);
    }

    /**
     * Resets every label to the unselected color; each caller then recolors the selected one.
     */
    private void updateTabColors() {
        int color = getResources().getColor(R.color.viewpager_unselected_color);
        featuredText.setTextColor(color);
        gamesText.setTextColor(color);
        appsText.setTextColor(color);
    }

    /**
     * Only moves the pager; the label colors and the cursor change afterwards in onPageSelected.
     */
    private class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        private TabClickListener(int index) {
            this.tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Builds a horizontal TranslateAnimation from the previous page's offset to the new page's
         * offset, and recolors the labels so only the new page's label is highlighted. For
         * example, going from page 2 to page 0 on a 1080-pixel screen animates the cursor from x =
         * 720 to x = 0.
         */
        @Override
        public void onPageSelected(int currentPage) {
            Animation animation = null;
            switch (currentPage) {
                case 0:
                    if (selectedPage == 1) {
                        animation = new TranslateAnimation(tabWidth, 0, 0, 0);
                        updateTabColors();
                        featuredText.setTextColor(getResources().getColor(R.color.viewpager_selected_color));
                    } else if (selectedPage == 2) {
                        animation = new TranslateAnimation(doubleTabWidth, 0, 0, 0);
                        updateTabColors();
                        featuredText.setTextColor(getResources().getColor(R.color.viewpager_selected_color));
                    }
                    break;
                case 1:
                    if (selectedPage == 0) {
                        animation = new TranslateAnimation(tabStartX, tabWidth, 0, 0);
                        updateTabColors();
                        gamesText.setTextColor(getResources().getColor(R.color.viewpager_selected_color));
                    } else if (selectedPage == 2) {
                        animation = new TranslateAnimation(doubleTabWidth, tabWidth, 0, 0);
                        updateTabColors();
                        gamesText.setTextColor(getResources().getColor(R.color.viewpager_selected_color));
                    }
                    break;
                case 2:
                    if (selectedPage == 0) {
                        animation = new TranslateAnimation(tabStartX, doubleTabWidth, 0, 0);
                        updateTabColors();
                        appsText.setTextColor(getResources().getColor(R.color.viewpager_selected_color));
                    } else if (selectedPage == 1) {
                        animation = new TranslateAnimation(tabWidth, doubleTabWidth, 0, 0);
                        updateTabColors();
                        appsText.setTextColor(getResources().getColor(R.color.viewpager_selected_color));
                    }
                    break;
            }
            // Recorded before the animation starts, so the next selection starts from this page's
            // offset.
            selectedPage = currentPage;
            // A view animation moves only the drawing and not the layout position, so without
            // fillAfter the cursor would jump back to x = 0 once the 300 ms run ends.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }
    }
}
