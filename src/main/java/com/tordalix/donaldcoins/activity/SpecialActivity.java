/*
 * Special offers screen with a grid of offer-wall cards taken from remote config, a survey card
 * that opens a Pollfish offer wall, and a Kiip reward fragment. onCreate first builds the grid and
 * offer wall, then attaches the Kiip fragment. A progress dialog shows while a survey opens. It is
 * hidden when the offer wall closes, when the activity resumes, or when a CLOSE_PROGRESSDIALOG
 * event arrives. NamedValue bus events drive the dialog, Kiip ads and surveys through handleEvent.
 */
package com.tordalix.donaldcoins.activity;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.adapter.SpecialOfferwallAdapter;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.holder.ActivityHolder;
import com.tordalix.donaldcoins.holder.special.SpecialActivityHolder;
import com.tordalix.donaldcoins.model.kiip.KiipController;
import com.tordalix.donaldcoins.presenter.BasePresenter;
import com.tordalix.donaldcoins.presenter.SpecialPresenter;
import com.evsavel.adslibrary.offerwall.OfferWallListener;
import com.evsavel.adslibrary.offerwall.OfferWallManager;
import com.evsavel.adslibrary.offerwall.PollfishOfferWall;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.util.ImageUtils;
import com.evsavel.giftcommon.widget.LoadingDialog;
import com.brimevia.gameservice.common.thread.TaskExecutor;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.brimevia.gameservice.service.user.pojo.UiParamsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SpecialActivity extends BaseActivity {

    /**
     * Space in dp added on every side of each grid item.
     */
    private static int itemSpacing = 10;
    /**
     * Shown in the survey message. Because the field is static, a value set from config stays for
     * later instances of this screen.
     */
    private static int tokenAmount = 2;
    /**
     * Grid column count. Because the field is static, a config value of zero or less keeps the
     * value from an earlier visit, which starts at 2.
     */
    private static int lineNumber = 2;
    private me.kiip.sdk.KiipFragmentCompat kiipFragment;
    private PollfishOfferWall offerwall;

    private SpecialActivityHolder holder3 = null;

    /**
     * An empty list is used when config has no offers; otherwise it is replaced by the config's
     * own list.
     */
    private List<UiParamsConfig.SpecialOfferwallConfig> offers = new ArrayList<>();
    private SpecialOfferwallAdapter adapter = null;
    private GridLayoutManager layoutManager = null;
    private ProgressDialog progressDialog = null;
    private KiipController rewardManager = null;

    @Override
    protected BasePresenter createPresenter() {
        return createSpecialPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createHolder returns a SpecialActivityHolder, so the cast holds; setupOfferwall needs
        // holder3 to be set first.
        holder3 = (SpecialActivityHolder) holder;
        setupOfferwall();
        initKiip(savedInstanceState);

        Analytics.logEvent("special", "action", "show");
    }

    private void initKiip(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the fragment, so it is
            // found by the tag it was added under instead of being added twice.
            kiipFragment = (me.kiip.sdk.KiipFragmentCompat) getSupportFragmentManager().findFragmentByTag("kiip_fragment_tag");
        } else {
            kiipFragment = new me.kiip.sdk.KiipFragmentCompat();
            // commit runs later, but KiipController gets the instance directly and does not wait
            // for the transaction.
            getSupportFragmentManager().beginTransaction().add(kiipFragment, "kiip_fragment_tag").commit();
        }
        rewardManager = new KiipController(kiipFragment);
        rewardManager.setKiipReady(true);
    }


    private void setupOfferwall() {
        progressDialog = new LoadingDialog(this);

        // Each use checks config and uiParamsConfig for null. With no config, the survey views
        // keep their layout visibility and the empty default offer list is used.
        RemoteConfig config = DCApplication.getInstance().getRemoteConfigValue();
        if (null != config && null != config.uiParamsConfig) {
            View tvTakeSurvey = findViewById(R.id.tvTakeSurveys);
            View rlTakeSurveysCard = findViewById(R.id.rlTakeSurveysCard);

            if (config.uiParamsConfig.isShowSurveyCard) {
                tvTakeSurvey.setVisibility(View.VISIBLE);
                rlTakeSurveysCard.setVisibility(View.VISIBLE);
            } else {
                tvTakeSurvey.setVisibility(View.GONE);
                rlTakeSurveysCard.setVisibility(View.GONE);
            }
        }
        if (null != config
                && null != config.uiParamsConfig
                && null != config.uiParamsConfig.mSpecialConfig
                && null != config.uiParamsConfig.mSpecialConfig.mSpecialOfferList
                && config.uiParamsConfig.mSpecialConfig.mSpecialOfferList.size() != 0) {
            // offers now refers to the config's own list, so the sort and removals below change
            // that list in place.
            offers = config.uiParamsConfig.mSpecialConfig.mSpecialOfferList;
             /*-----------------update some config from server-------------------*/
            tokenAmount = config.uiParamsConfig.mSpecialConfig.mSpecialTokenAmount;
            lineNumber = config.uiParamsConfig.mSpecialConfig.mSpecialLineNumber <= 0
                    ? lineNumber
                    : config.uiParamsConfig.mSpecialConfig.mSpecialLineNumber;
        }

        //sort offers
        Collections.sort(offers);
        // The sort relies on SpecialOfferwallConfig being comparable. Removing through the
        // iterator lets entries be dropped while looping.
        Iterator<UiParamsConfig.SpecialOfferwallConfig> iterator = offers.iterator();
        while (iterator.hasNext()) {
            UiParamsConfig.SpecialOfferwallConfig offer = iterator.next();
            // getIdentifier returns 0 when no drawable has that name, so offers naming a missing
            // picture are dropped.
            int res = getResources().getIdentifier(offer.mOfferwallPicRes, "drawable", getPackageName());
            //filter offers if offerwall icon resource is not available.
            if (res == 0) {
                iterator.remove();
            }
        }
        adapter = new SpecialOfferwallAdapter(this, offers);
        if (null != config
                && null != config.uiParamsConfig
                && null != config.uiParamsConfig.mSpecialConfig) {
            // The header is set only when a special config exists; otherwise the adapter's default
            // decides whether a header appears.
            adapter.setHeader(config.uiParamsConfig.mSpecialConfig.mBannerEnable, config.uiParamsConfig.mSpecialConfig.mBannerClickAction);
        }
        layoutManager = new GridLayoutManager(this, lineNumber);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An enabled header sits at position 0 and fills the whole row. With two columns
                // it spans 2, and every offer spans 1.
                return adapter.isHeaderEnabled() && position == 0
                        ? layoutManager.getSpanCount() : 1;
            }
        });
        holder3.recyclerView.setLayoutManager(layoutManager);
        holder3.recyclerView.setAdapter(adapter);
        // Each item gets the spacing on all four sides, so neighbouring cards are 20 dp apart and
        // edge cards sit 10 dp from the list border.
        holder3.recyclerView.addItemDecoration(new SpacingDecoration(itemSpacing));

        // The survey text view may be missing from the layout, hence the check.
        if (null != holder3.pullfishTv) {
            holder3.pullfishTv.setText(
                    getResources().getString(
                            R.string.special_activity_take_surveys_msg, tokenAmount));
        }

        offerwall = new PollfishOfferWall(this, "YOUR_POLLFISH_API_KEY");
        // Only close is acted on: it hides the progress dialog shown when a survey was requested.
        // The other callbacks do nothing.
        offerwall.setListener(new OfferWallListener() {
            @Override
            public void close() {
                hideProgress();
            }

            @Override
            public void available() {
            }

            @Override
            public void notAvailable() {
            }

            @Override
            public void open() {
            }

            @Override
            public void openFailed() {
            }

            @Override
            public void requestFailed() {
            }
        });
        loadOfferwall();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCoins(holder3.coinsTv);
        // Coming back to the screen, for example after a survey, dismisses any dialog still
        // showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void loadOfferwall() {
        // OfferWallManager is initialised on a TaskExecutor thread instead of the main thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OfferWallManager.getInstance().initialize(SpecialActivity.this);
            }
        });
    }

    private void showProgress() {
        // Both helpers check the dialog's state, so repeated open or close events neither stack
        // dialogs nor dismiss one twice.
        if (null != progressDialog && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected ActivityHolder createHolder(View contentView) {
        return new SpecialActivityHolder(this, contentView);
    }

    protected SpecialPresenter createSpecialPresenter() {
        // Returns null, so the base class attaches no presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.speical_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_home_iv:
                Analytics.logEvent("special", "action", "exit");
                SoundManager.getInstance().playSound(0);
                finish();
                break;
            case R.id.special_pullfish_tv:
            // The survey text and its background image both open the survey, with a progress
            // dialog shown until the offer wall closes.
            case R.id.special_activity_survey_bg_iv:
                SoundManager.getInstance().playSound(0);
                showProgress();
                offerwall.showSurvey();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleEvent(NamedValue event) {
        // Events without a name are ignored, and unmatched names do nothing.
        if (null == event || null == event.getName()) return;
        if ("OPEN_PROGRESSDIALOG".equals(event.getName())) {
            showProgress();
        } else if ("CLOSE_PROGRESSDIALOG".equals(event.getName())) {
            hideProgress();
        } else if ("OPEN_KIIP".equals(event.getName())) {
            // rewardManager is null only before initKiip has run.
            if (null != rewardManager)
                rewardManager.loadAd("Special Bonus");
        } else if ("OPEN_POLLFISH".equals(event.getName())) {
            showProgress();
            offerwall.showSurvey();
        }
    }

    /**
     * An inner class, because it uses the activity's context field to convert dp to pixels. It
     * must therefore be created after onCreate has set context.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int dpSpacing) {
            spacing = ImageUtils.dpToPx(context, dpSpacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            // Dismissing keeps the dialog's window from staying attached to the destroyed
            // activity.
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (offerwall != null) {
            offerwall = null;
        }
    }
}
