/*
 * ButterKnife binder for SettingActivity. The constructor looks up header_coins_tv in the given
 * view and stores it in mCoinsTv, throwing if it is absent or of another type. unbind clears that
 * field again.
 */
package com.tordalix.donaldcoins.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordalix.donaldcoins.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mCoinsTv = Utils.findRequiredViewAsType(source, R.id.header_coins_tv, "field 'mCoinsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // The target is dropped on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoinsTv = null;
  }
}
