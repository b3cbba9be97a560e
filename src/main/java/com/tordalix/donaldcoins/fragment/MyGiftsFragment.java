/*
 * Shows the user's gift orders in a pull-to-refresh list. onCreateView creates the list and
 * adapter, binds the views, then setupViews starts the first load before attaching the layout
 * manager and adapter. loadGifts runs again on each swipe and from the error dialog's retry. The
 * gifts list is shared with the adapter, so loadGifts clears and refills it in place and notifies
 * the adapter each time. On success, the empty-state text and the list swap visibility depending
 * on whether any orders came back.
 */
package com.tordalix.donaldcoins.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.adapter.GiftAdapter;
import com.tordalix.donaldcoins.contract.Callback;
import com.tordalix.donaldcoins.dialog.ErrorDialogFactory;
import com.tordalix.donaldcoins.model.bean.Credentials;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.util.DateFormatter;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.OrdersResponse;
import com.brimevia.gameservice.service.user.pojo.Order;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyGiftsFragment extends Fragment {

    private GiftAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Owned jointly with the adapter: it is never reassigned, only cleared and appended to.
     */
    private List<Credentials> gifts;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.gift_fragment, null);

        // The order matters: loadGifts needs gifts and adapter from initData, and refreshLayout
        // from bindViews.
        initData();
        bindViews(contentView);
        setupViews();

        return contentView;
    }

    private void initData() {
        gifts = new ArrayList<>();
        adapter = new GiftAdapter(getActivity(), gifts);
    }

    private void bindViews(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.mygifts_recyclerview);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.mygifts_swiperefreshlayout);
        emptyView = (TextView) contentView.findViewById(R.id.gifts_nodata_tv);
    }

    private void setupViews() {
        loadGifts();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.balance_swipe_color));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGifts();
            }
        });
    }

    /**
     * Copies order fields into Credentials slots: name into secret, the month-day form of
     * timestamp into token and status into userId.
     */
    private Credentials toGiftRecord(Order order) {
        Credentials credentials = new Credentials();
        credentials.setSecret(order.name);
        credentials.setToken(DateFormatter.formatMonthDay(order.timestamp));
        credentials.setUserId(order.status);
        return credentials;
    }

    private void loadGifts() {
        // Shows the spinner and empties the list at once, so stale rows disappear while the
        // request runs.
        refreshLayout.setRefreshing(true);
        gifts.clear();
        adapter.notifyDataSetChanged();

        // The orders are fetched for the user id held by the application singleton.
        String userId= DCApplication.getInstance().getUserInfo().userId;

       // Success appends one record per order; a null response or null orders list leaves the list
       // empty and shows the empty text.
       ServiceFactory.getService(GameService.class).getOrders(userId, 100, Long.MAX_VALUE, new ActionCallback<OrdersResponse>() {
           @Override
           public void onSuccess(OrdersResponse response) {
               refreshLayout.setRefreshing(false);
               if (response != null && response.orders != null) {
                   for (Order order : response.orders) {
                       gifts.add(toGiftRecord(order));
                   }
               }
               adapter.notifyDataSetChanged();

               // For example, a response with zero orders shows emptyView and hides the list,
               // while one or more orders does the reverse.
               if (gifts == null || gifts.size() == 0) {
                   if (null != emptyView && null != recyclerView) {
                       emptyView.setVisibility(View.VISIBLE);
                       recyclerView.setVisibility(View.GONE);
                   }
               } else {
                   if (null != emptyView && null != recyclerView) {
                       emptyView.setVisibility(View.GONE);
                       recyclerView.setVisibility(View.VISIBLE);
                   }
               }
               Analytics.logEvent("mobile_get_service", "method", "fetchOrder", "result", "succ");
           }

           @Override
           public void onFailure(ActionException e) {
               // The error dialog's callback reruns loadGifts, which clears the list again before
               // refetching.
               ErrorDialogFactory.createErrorDialog(getActivity(), e, new Callback() {
                   @Override
                   public void execute() {
                       loadGifts();
                   }
               });

               refreshLayout.setRefreshing(false);

               // The failure is logged with the exception's error message as the result.
               Analytics.logEvent("mobile_get_service", "method", "fetchOrder", "result", e.getErrorMessage());
           }
       });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so page timing covers only the visible period.
        MobclickAgent.onPageStart("MyGiftsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyGiftsFragment");
    }

}
