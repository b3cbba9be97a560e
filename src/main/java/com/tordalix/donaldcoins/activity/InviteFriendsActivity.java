/*
 * Shows the activity_friends layout with a holder from HolderFactory.createGameHolder and no
 * presenter. onCreate adds nothing beyond the base setup, and onClick ignores every click.
 */
package com.tordalix.donaldcoins.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.holder.ActivityHolder;
import com.tordalix.donaldcoins.holder.HolderFactory;
import com.tordalix.donaldcoins.presenter.BasePresenter;

public class InviteFriendsActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BasePresenter createPresenter(){
        return null;
    }

    @Override
    protected ActivityHolder createHolder(View rootView) {
        // The holder is built by the shared factory's game holder method instead of a
        // screen-specific holder class.
        return HolderFactory.createGameHolder(this, rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friends;
    }

    @Override
    public void onClick(View v) {

    }

}
