/*
 * Shows the offer quest screen: a header with a back button, the configured app name and theme
 * colour, and two tabs over a ViewPager filled by OfferQuestPagerAdapter. onCreate builds the tabs
 * and then starts loading offers through OfferManager behind a loading dialog. The dialog is kept
 * in a field, so either the load callback or onDestroy can close it. Named events arriving in
 * onEvent switch between the first and second tab.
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

public class OfferQuestActivity extends BaseActivity {

    private ImageView  backButton = null;
    private TextView    appNameView = null;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OfferQuestPagerAdapter pagerAdapter;     // ViewPager所用到的Adpater
    private TabLayout.Tab allAppsTab;
    private TabLayout.Tab processingTab;

    private LinearLayout headLayout = null;

    private LoadingDialog loadingDialog = null;

    /**
     * Header wiring runs only when the back button is found in viewRoot. The button closes the
     * screen. The app name replaces the layout's text only when AppConfig has one, and a theme
     * colour of 0 leaves the header's own background.
     */
    @Override
    protected BaseViewHolder createViewHolder(View viewRoot) {
        if (viewRoot != null) {
            this.backButton = (ImageView) viewRoot.findViewById(R.id.head_back);

            if(this.backButton != null) {
                this.appNameView = (TextView) viewRoot.findViewById(R.id.head_app_name);

                this.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                if (AppConfig.getAppName() != null) {
                    this.appNameView.setText(AppConfig.getAppName());
                }

                this.headLayout = (LinearLayout) findViewById(R.id.head_layout);
                if(this.headLayout != null && AppConfig.getThemeColor() != 0) {
                    this.headLayout.setBackgroundColor(AppConfig.getThemeColor());
                }
            }
        }
        return null;
    }

    /**
     * Events are matched by name: one selects the second tab, the other the first, and any other
     * name is ignored. Both tab fields are set in setupTabs, so such events must come after
     * onCreate.
     */
    @Override
    protected void onEvent(NamedValue event) {
        if (event.getName().equals("SWITCH_TO_PROCESSING_TAB")) {
            processingTab.select();
        } else if (event.getName().equals("BACK_TO_APPS")) {
            allAppsTab.select();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offer_quest_activity;
    }

    /**
     * setupTabs runs after super.onCreate and relies on the layout's views being found by then.
     * The offer load starts only once the tabs exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent("OfferQuest", "showpage", "OfferQuestActivity");

        setupTabs();
        fetchOffers();
    }

    /**
     * setupWithViewPager creates one tab per adapter page, so the tabs at index 0 and 1 stand for
     * the first two pages. A non-zero theme colour is applied to the strip first.
     */
    private void setupTabs() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new OfferQuestPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        if(tabLayout != null && AppConfig.getThemeColor() != 0) {
            tabLayout.setBackgroundColor(AppConfig.getThemeColor());
        }
        tabLayout.setupWithViewPager(viewPager);
        allAppsTab = tabLayout.getTabAt(0);
        processingTab = tabLayout.getTabAt(1);
    }

    /**
     * The dialog is held in a local, which the callback captures, and also in loadingDialog, so
     * onDestroy can close it if the screen goes away before the load completes.
     */
    private void fetchOffers() {
        final LoadingDialog dialog = new LoadingDialog(OfferQuestActivity.this);
        loadingDialog = dialog;
        dialog.show();

        OfferManager.getInstance().loadOffers(this.context, new OfferQuestCallback() {
            @Override
            public void onComplete() {
                // The callback can arrive after the user has left. Once the activity is finishing,
                // the dialog is dismissed in onDestroy instead.
                if(!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Closes a still-open loading dialog before the base class tears down, and drops the
     * reference.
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
