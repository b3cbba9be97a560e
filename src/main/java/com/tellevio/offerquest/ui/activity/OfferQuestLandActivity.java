/*
 * Shows a header and fixed-width tabs over a ViewPager of OfferQuestPagerAdapter pages, and loads
 * offers through OfferManager behind a loading dialog. createViewHolder styles the header, and
 * onCreate builds the tabs and then starts the load. The dialog is stored in a field and closed
 * either by the load callback or by onDestroy. onEvent ignores every event, so on this screen tabs
 * change only through user taps.
 */
package com.tellevio.offerquest.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.manager.offerquest.OfferManager;
import com.tellevio.offerquest.manager.offerquest.OfferQuestCallback;
import com.tellevio.offerquest.ui.adapter.OfferQuestPagerAdapter;
import com.tellevio.offerquest.ui.base.BaseActivity;
import com.tellevio.offerquest.ui.base.BaseViewHolder;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.widget.LoadingDialog;

public class OfferQuestLandActivity extends BaseActivity {

    private ImageView backButton = null;
    private TextView appNameView = null;

    private TabLayout         tabLayout;
    private ViewPager         viewPager;
    private OfferQuestPagerAdapter pagerAdapter;     // ViewPager所用到的Adpater
    private TabLayout.Tab     allAppsTab;
    private TabLayout.Tab     processingTab;

    private LinearLayout headLayout = null;

    private LoadingDialog loadingDialog = null;

    /**
     * Header setup happens only if the back button exists in viewRoot. The button finishes the
     * activity. The app name is applied only when AppConfig provides one, and a zero theme colour
     * keeps the head layout's own background.
     */
    @Override
    protected BaseViewHolder createViewHolder(View viewRoot) {
        if (viewRoot != null) {
            this.backButton = (ImageView) viewRoot.findViewById(R.id.head_back);

            if(this.backButton != null) {
                this.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                this.appNameView = (TextView) viewRoot.findViewById(R.id.head_app_name);

                if (AppConfig.getAppName() != null) {
                    this.appNameView.setText(AppConfig.getAppName());
                }

                headLayout = (LinearLayout) findViewById(R.id.land_head_layout);

                if(headLayout != null && AppConfig.getThemeColor() != 0) {
                    headLayout.setBackgroundColor(AppConfig.getThemeColor());
                }
            }
        }
        return null;
    }

    @Override
    protected void onEvent(NamedValue event) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.land_offer_quest_activity;
    }

    /**
     * Tabs are built before the load starts, because both use views that must already be found.
     * The page view is logged last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabs();
        fetchOffers();
        Analytics.logEvent("OfferQuest", "showpage", "OfferQuestLandActivity");
    }

    /**
     * MODE_FIXED spreads the tabs across the strip's width instead of letting them scroll. Tabs 0
     * and 1 are the ones setupWithViewPager created for the first two adapter pages.
     */
    private void setupTabs() {
        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        pagerAdapter = new OfferQuestPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        if(tabLayout != null && AppConfig.getThemeColor() != 0) {
            tabLayout.setBackgroundColor(AppConfig.getThemeColor());
        }
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        allAppsTab = tabLayout.getTabAt(0);
        processingTab = tabLayout.getTabAt(1);
    }

    /**
     * The same dialog is captured by the callback and stored in loadingDialog. This lets onDestroy
     * close it when the activity ends before the load reports completion.
     */
    private void fetchOffers() {
        final LoadingDialog dialog = new LoadingDialog(OfferQuestLandActivity.this);
        loadingDialog = dialog;
        dialog.show();

        OfferManager.getInstance().loadOffers(this.context, new OfferQuestCallback() {
            @Override
            public void onComplete() {
                // A late callback does not dismiss the dialog once the activity is finishing;
                // onDestroy does.
                if(!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Any dialog still held is dismissed before super.onDestroy, and the field is cleared.
     */
    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
