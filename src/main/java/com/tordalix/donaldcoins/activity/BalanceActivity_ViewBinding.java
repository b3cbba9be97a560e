/*
 * Binds BalanceActivity's mCoinsTv to the header_coins_tv view in the given source;
 * findRequiredViewAsType throws if that view is missing or not a TextView. unbind clears the field
 * and the stored target.
 */
package com.tordalix.donaldcoins.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordalix.donaldcoins.R;

public class BalanceActivity_ViewBinding implements Unbinder {
    private BalanceActivity target;

    @UiThread
    public BalanceActivity_ViewBinding(BalanceActivity target, View source) {
        this.target = target;

        target.mCoinsTv = Utils.findRequiredViewAsType(source, R.id.header_coins_tv, "field 'mCoinsTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BalanceActivity target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoinsTv = null;
    }
}
