/*
 * Runs the invite-friends screen. It shows the user's invite code, counters for friends invited
 * and coins earned with the numbers enlarged, and the per-invite reward from remote config. Below
 * them is a pull-to-refresh history fetched from the game service. The constructor binds views and
 * creates the adapter before initData reads user data and starts the first load. Each load clears
 * the shared list, requests the friends and refills the list; a failure opens an error dialog
 * whose retry calls the load again. Taps copy the code or start message, email or Facebook
 * sharing.
 */
package com.tordalix.donaldcoins.holder;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.BaseActivity;
import com.tordalix.donaldcoins.activity.InviteFriendsActivity;
import com.tordalix.donaldcoins.contract.Callback;
import com.tordalix.donaldcoins.dialog.ErrorDialogFactory;
import com.tordalix.donaldcoins.adapter.InviteHistoryAdapter;
import com.tordalix.donaldcoins.model.bean.Profile;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.social.listener.ShareListener;
import com.evsavel.giftcommon.social.share.ShareHelper;
import com.evsavel.giftcommon.util.DateFormatter;
import com.evsavel.giftcommon.util.ToastUtil;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.common.app.AppInfo;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.FriendsResponse;
import com.brimevia.gameservice.service.user.pojo.BonusConfig;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsHolder extends ActivityHolder implements View.OnClickListener, ShareListener {

    private TextView messageTv;
    private TextView emailTv;
    private TextView facebookTv;
    private TextView coinsTv;
    private TextView peopleTv;
    private TextView invitationTv;
    private TextView inviteCodeTv;
    private TextView tipsTv;
    private RecyclerView historyRecycler;
    private InviteHistoryAdapter historyAdapter;
    /**
     * The same list instance is given to the adapter, so rows change by mutating it in place and
     * calling notifyDataSetChanged.
     */
    private List<Profile> historyItems;
    private SwipeRefreshLayout swipeRefresh;
    private FullyUserInfo userInfo;
    private InviteFriendsActivity activity3;
    private BonusConfig.InviteBonus inviteBonus;

    public InviteFriendsHolder(BaseActivity activity, View root) {
        super(activity, root);
        // The constructor accepts any BaseActivity, but anything other than an
        // InviteFriendsActivity fails this cast.
        activity3 = (InviteFriendsActivity) activity;
        bindViews(root);
        initData();
    }

    private void bindViews(View root) {
        historyRecycler = root.findViewById(R.id.invite_history_recyclerview);
        swipeRefresh = root.findViewById(R.id.base_swipe_layout);
        peopleTv = root.findViewById(R.id.invite_title_people_tv);
        coinsTv = root.findViewById(R.id.invite_title_coins_tv);
        invitationTv = root.findViewById(R.id.invite_title_invitation_tv);
        inviteCodeTv = root.findViewById(R.id.invite_code);
        tipsTv = root.findViewById(R.id.invite_tips);
        messageTv = root.findViewById(R.id.invite_tv_message);
        emailTv = root.findViewById(R.id.invite_tv_email);
        facebookTv = root.findViewById(R.id.invite_tv_facebook);
        inviteCodeTv.setOnClickListener(this);
        messageTv.setOnClickListener(this);
        emailTv.setOnClickListener(this);
        facebookTv.setOnClickListener(this);

        // The adapter is created here and attached in initData; this order lets initData use it.
        historyItems = new ArrayList<>();
        historyAdapter = new InviteHistoryAdapter(activity3, historyItems);
    }

    private void initData() {
        userInfo = DCApplication.getInstance().getUserInfo();
        // Must be read before updateTitles, which formats the invitation reward from it.
        inviteBonus = DCApplication.getInstance().getRemoteConfigValue().bonusConfig.inviteBonus;
        inviteCodeTv.setText(userInfo.inviteCode);
        // updateTitles appends to the people and coins views rather than replacing their text, and
        // it is called only here, once per holder.
        updateTitles();
        loadInvitedFriends();
        historyRecycler.setLayoutManager(new LinearLayoutManager(activity3, LinearLayoutManager.VERTICAL, false));
        historyRecycler.setAdapter(historyAdapter);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity3, R.color.invite_swipe_color));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadInvitedFriends();
            }
        });
    }

    private void loadInvitedFriends() {
        // The list is emptied and the adapter notified before the request, so stale rows disappear
        // while the spinner shows.
        swipeRefresh.setRefreshing(true);
        historyItems.clear();
        historyAdapter.notifyDataSetChanged();
        // The user id is read from the application on each load rather than from the cached
        // userInfo.
        ServiceFactory.getService(GameService.class).getFriends(DCApplication.getInstance().getUserInfo().userId,
                AppInfo.getInstance().getClientName(), new ActionCallback<FriendsResponse>() {
                    @Override
                    public void onSuccess(FriendsResponse value) {
                        swipeRefresh.setRefreshing(false);
                        // A null response or a null friends list leaves the list empty and the
                        // tips view's visibility unchanged.
                        if (value != null && value.friends != null) {
                            for (FriendsResponse.Friend friend : value.friends) {
                                Profile profile = new Profile();
                                // Profile fields carry invite data: avatar holds the invitee's
                                // device model, nickname the dotted invite date and email the
                                // invitee's country code.
                                profile.setAvatar(friend.inviteeDeviceModel);
                                profile.setNickname(DateFormatter.formatDottedDate(friend.timestamp));
                                profile.setEmail(friend.inviteeCountryCode);
                                historyItems.add(profile);
                            }
                            historyAdapter.notifyDataSetChanged();
                            // INVISIBLE, not GONE, so hiding the tips keeps their layout space.
                            if (historyItems.size() == 0) {
                                tipsTv.setVisibility(View.VISIBLE);
                            } else {
                                tipsTv.setVisibility(View.INVISIBLE);
                            }
                        }
                        // Success is logged even when the response carried no friends.
                        Analytics.logEvent("mobile_get_service", "method", "fetchInvitedFriends", "result", "succ");
                    }

                    @Override
                    public void onFailure(ActionException e) {
                        // The retry runs the whole load again, which clears the list and shows the
                        // spinner once more.
                        ErrorDialogFactory.createErrorDialog(activity3, e, new Callback() {
                            @Override
                            public void execute() {
                                loadInvitedFriends();
                            }
                        });
                        Analytics.logEvent("mobile_get_service", "method", "fetchInvitedFriends", "result", e.getErrorMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_code:
                Analytics.logEvent("invite", "click", "invite_code");
                // Copies the displayed text, which initData set to the user's invite code, under
                // the clip label "gift came".
                ShareHelper.copyToClipboard(activity3, "gift came", inviteCodeTv.getText().toString());
                ToastUtil.showToastResource(activity3, R.string.invite_code_copied);
                break;
            case R.id.invite_tv_message:
                Analytics.logEvent("invite", "click", "invite_tv_message");
                // This holder is passed as the share listener, but its onShareResult ignores the
                // outcome.
                ShareHelper.share(activity3, ShareHelper.ShareType.SHARE_TO_MESSAGE, this);
                break;
            case R.id.invite_tv_email:
                Analytics.logEvent("invite", "click", "invite_tv_email");
                ShareHelper.share(activity3, ShareHelper.ShareType.SHARE_TO_EMAIL, this);
                break;
            case R.id.invite_tv_facebook:
                Analytics.logEvent("invite", "click", "invite_tv_facebook");
                ShareHelper.share(activity3, ShareHelper.ShareType.SHARE_TO_FACEBOOK, this);
                break;
            default:
        }
    }

    @Override
    public void onShareResult(boolean success, ShareHelper.ShareType type) {

    }

    /**
     * The span covers [start, end) of the text and gives that range the given size, in dip because
     * of the true flag. With SPAN_EXCLUSIVE_EXCLUSIVE, text typed at either edge does not take the
     * span. append keeps any existing text in the view.
     */
    private void appendSizedText(String text, TextView textView, int start, int end, int size) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(size, true), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
    }

    private void updateTitles() {
        String invitedFriendsNumString = String.valueOf(userInfo.firendsCount);
        String invitedFriendsCoinsString = String.valueOf(userInfo.coinsFromFirends);
        String invitePeoplesString = DCApplication.getInstance().getString(R.string.invite_friends, invitedFriendsNumString);
        String inviteCoinsString = DCApplication.getInstance().getString(R.string.invite_get_coins, invitedFriendsCoinsString);
        // Each number is located in its own formatted string by its first occurrence. For example,
        // a count of 3 in "You invited 3 friends" gives start 12 and end 13, so only "3" renders
        // at 30dp. This relies on the template containing the number; an index of -1 is not a
        // valid span start.
        int start1 = invitePeoplesString.indexOf(invitedFriendsNumString);
        int start2 = inviteCoinsString.indexOf(invitedFriendsCoinsString);
        appendSizedText(invitePeoplesString, peopleTv, start1, start1 + invitedFriendsNumString.length(), 30);
        appendSizedText(inviteCoinsString, coinsTv, start2, start2 + invitedFriendsCoinsString.length(), 30);
        // The reward comes from remote config, not from user data.
        invitationTv.setText(DCApplication.getInstance().getString(R.string.invite_success, String.valueOf(inviteBonus.inviteOthersReward)));
    }
}
