/*
 * Shows the signed-in user's balance history as a vertical list that can be refreshed by swiping
 * down. onCreateView reads the user id, creates the adapter over an empty list, binds the views
 * and then calls setupList, which starts the first load and wires the refresh gesture to the same
 * load. loadBalance empties the list, asks GameService for the user's records and turns each
 * returned BalanceRecord into an AccountInfo row. A failed load shows an error dialog whose
 * callback runs loadBalance again.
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

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.adapter.BalanceAdapter;
import com.tordalix.donaldcoins.dialog.ErrorDialogFactory;
import com.tordalix.donaldcoins.contract.Callback;
import com.tordalix.donaldcoins.model.bean.AccountInfo;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.util.DateFormatter;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.BalanceRecordsResponse;
import com.brimevia.gameservice.service.user.pojo.BalanceRecord;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BalanceFragment extends Fragment{
    private RecyclerView        recyclerView;
    /**
     * Handed to the adapter in initAdapter; loadBalance clears and refills this same list and then
     * calls notifyDataSetChanged, instead of assigning a new list.
     */
    private List<AccountInfo>   records;
    private BalanceAdapter      adapter;
    private SwipeRefreshLayout  refreshLayout;

    /**
     * Read once in onCreateView and sent with every getBalance request, including swipe refreshes
     * and retries.
     */
    private String              userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View balanceView = View.inflate(getActivity(), R.layout.balance_fragment,null);

        userId = DCApplication.getInstance().getUserInfo().userId;
        // The order matters: loadBalance, reached through setupList, uses records, adapter and
        // refreshLayout, so the adapter and the views must exist before setupList runs.
        initAdapter();
        bindViews(balanceView);
        setupList();

        return balanceView;
    }

    private void initAdapter() {
        records = new ArrayList<>();
        adapter = new BalanceAdapter(getActivity(), records);
    }

    private void bindViews(View balanceView) {
        recyclerView   = (RecyclerView)balanceView.findViewById(R.id.balance_recycleview);
        refreshLayout  = (SwipeRefreshLayout)balanceView.findViewById(R.id.balance_swiperefreshlayout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.balance_swipe_color));
    }

    private void setupList() {
        loadBalance();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBalance();
            }
        });
    }
    /**
     * Stores the record's fields in AccountInfo's setters: change goes to level, reason to name,
     * the timestamp formatted as month and day to token, and balance to coins.
     */
    private AccountInfo toBalanceItem(BalanceRecord balanceRecord){
        AccountInfo balanceItem = new AccountInfo();
        balanceItem.setLevel    (balanceRecord.change);
        balanceItem.setName     (balanceRecord.reason);
        balanceItem.setToken(DateFormatter.formatMonthDay(balanceRecord.timestamp));
        balanceItem.setCoins    (balanceRecord.balance);

        return balanceItem;
    }

    /**
     * Each call replaces the list contents instead of appending. It is used for the first load,
     * for swipe refreshes and for the error dialog's retry.
     */
    private void loadBalance() {
        refreshLayout.setRefreshing(true);
        // Old rows are cleared and the adapter notified before the request, so the list stays
        // empty while the spinner runs and also stays empty if the request fails.
        records.clear();
        adapter.notifyDataSetChanged();

        ServiceFactory.getService(GameService.class).getBalance(
                userId, 200, 0L,
                new ActionCallback<BalanceRecordsResponse>() {
                    @Override
                    public void onSuccess(BalanceRecordsResponse balanceRecordsResponse) {
                        refreshLayout.setRefreshing(false);

                        // A null response or null record list leaves the list empty without
                        // notifying the adapter. The call is still logged as a success below.
                        if(balanceRecordsResponse !=null&&balanceRecordsResponse.balanceRecords!=null){
                            for(BalanceRecord record:balanceRecordsResponse.balanceRecords){
                                records.add(toBalanceItem(record));
                            }
                            adapter.notifyDataSetChanged();
                        }

                        Analytics.logEvent("mobile_get_service", "method", "fetchBalance", "result", "succ");
                    }

                    @Override
                    public void onFailure(ActionException ex) {
                        refreshLayout.setRefreshing(false);

                        // The callback passed to the error dialog calls loadBalance again, which
                        // clears the list and sets the spinner again.
                        ErrorDialogFactory
                                .createErrorDialog(getActivity(), ex, new Callback() {
                                    @Override
                                    public void execute() {
                                        loadBalance();
                                    }
                                });

                        Analytics.logEvent("mobile_get_service", "method", "fetchBalance", "result", ex.getErrorMessage());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing when the fragment resumes; onPause ends it with the same page name,
        // so each start is matched by an end.
        MobclickAgent.onPageStart("BalanceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BalanceFragment");
    }
}
