/*
 * Binds mBalanceTabRl on a BalanceViewHolder from a source view and clears it again on unbind.
 */
package com.tordalix.donaldcoins.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordalix.donaldcoins.R;

public class BalanceViewHolder_ViewBinding implements Unbinder {
  private BalanceViewHolder target;

  @UiThread
  public BalanceViewHolder_ViewBinding(BalanceViewHolder target, View source) {
    this.target = target;

    // The lookup fails with an exception if the view is missing or is not a RelativeLayout.
    target.mBalanceTabRl = Utils.findRequiredViewAsType(source, R.id.balance_sliding_tabs, "field 'mBalanceTabRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceViewHolder target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBalanceTabRl = null;
  }
}
