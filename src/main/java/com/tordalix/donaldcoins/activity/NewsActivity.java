/*
 * Shows the user's notifications as rows in a pull-to-refresh list, with a native ad above it for
 * users who are not money users. fetchNews empties the shared news list, asks GameService for
 * notifications and rebuilds the list from the response through toNewsItem. It runs once from
 * initViews and again on each swipe refresh or error-dialog retry. The header coin count is
 * refreshed on every resume.
 */
package com.tordalix.donaldcoins.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.adapter.NewsAdapter;
import com.tordalix.donaldcoins.contract.Callback;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.dialog.ErrorDialogFactory;
import com.tordalix.donaldcoins.holder.ActivityHolder;
import com.tordalix.donaldcoins.model.bean.NameInfo;
import com.tordalix.donaldcoins.presenter.BasePresenter;
import com.tordalix.donaldcoins.presenter.NewsPresenter;
import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.widget.NativeAdView;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.util.DateFormatter;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.NotificationResponse;
import com.brimevia.gameservice.service.game.pojo.Notification;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity {

    /**
     * These fields are filled by NewsActivity_ViewBinding and must be bound before initViews uses
     * them.
     */
    @BindView(R.id.header_coins_tv)
    TextView mCoinsTv;
    @BindView(R.id.back_home_iv)
    ImageView mBackHomeIv;
    @BindView(R.id.news_recyclerview)
    RecyclerView mRecycleView;
    @BindView(R.id.news_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private NewsAdapter adapter;
    /**
     * The same list object is given to NewsAdapter, so fetchNews changes it in place and then
     * notifies the adapter.
     */
    private List<NameInfo> news;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        showNativeAd();

    }

    private void showNativeAd() {
        final NativeAdView nativeAdView = (NativeAdView) findViewById(R.id.nativeview);
        // Money users never see the ad; for everyone else the view becomes visible only when the
        // cached-or-fetched "marquee" request reports true.
        if(DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser){//money user
            nativeAdView.setVisibility(View.GONE);
            return ;
        }

        nativeAdView.setPlacementKey("marquee").requestAd("FETCH_TYPE_WITH_CACHE", new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean param) {
                if(param) nativeAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initViews() {
        mBackHomeIv.setOnClickListener(this);
        news = new ArrayList<>();
        adapter = new NewsAdapter(this, news);
        fetchNews();

        // 设置布局管理器及滑动方向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(adapter);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.news_swipe));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchNews();
            }
        });
    }

    private void fetchNews() {
        // The list is cleared and redrawn before the request, so the old rows disappear while the
        // spinner shows.
        mSwipeRefreshLayout.setRefreshing(true);
        news.clear();
        adapter.notifyDataSetChanged();
        // The request sends the user id, 100 and Long.MAX_VALUE as its arguments.
        ServiceFactory.getService(GameService.class).getNotifications(DCApplication.getInstance().getUserInfo().userId, 100, Long.MAX_VALUE, new ActionCallback<NotificationResponse>() {
            @Override
            public void onSuccess(NotificationResponse data) {
                // Results that arrive after the activity is destroyed are ignored.
                if (!isDestroyed()) {
                    if(data != null && data.notification != null) {
                        if (mSwipeRefreshLayout != null){
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Rows are appended in the order the service returns them.
                        for (Notification notification : data.notification) {
                            news.add(toNewsItem(notification));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    Analytics.logEvent("mobile_get_service", "method", "fetchNotification", "result", "succ");
                }
            }

            @Override
            public void onFailure(ActionException e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The error dialog's callback retries by calling fetchNews again, which clears the
                // list and starts a new request.
                ErrorDialogFactory.createErrorDialog(NewsActivity.this, e, new Callback() {
                    @Override
                    public void execute() {
                        fetchNews();
                    }
                });
                Analytics.logEvent("mobile_get_service", "method", "fetchNotification", "result", e.getErrorMessage());
            }
        });
    }

    @Override
    protected ActivityHolder createHolder(View convertView) {
        return null;
    }

    protected NewsPresenter newPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_home_iv:
                Analytics.logEvent("news_click", "click", "gift");
                SoundManager.getInstance().playSound(0);
                finish();
                break;

        }
    }

    private NameInfo toNewsItem(Notification notification) {
        NameInfo newsItem = new NameInfo();
        // The formatted timestamp goes in lastName and the description in firstName; if a
        // notification has both an order and a balance record, the balance text is written last
        // and replaces the order text.
        newsItem.setLastName(DateFormatter.formatDateTime(notification.timestamp));
        if(notification.order != null) {
            newsItem.setFirstName(getString(R.string.new_order_desc, notification.order.name));
        }
        if(notification.balanceRecord != null) {
            newsItem.setFirstName(getString(R.string.new_balance_desc, notification.balanceRecord.change, notification.balanceRecord.reason));
        }
        return newsItem;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so coin changes made elsewhere are shown.
        showCoins(mCoinsTv);
    }
}
