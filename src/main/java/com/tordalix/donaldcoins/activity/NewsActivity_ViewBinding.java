/*
 * Binds four views of NewsActivity by id into its fields, failing with an exception if a required
 * view is missing or has the wrong type; unbind clears those fields and drops the target
 * reference.
 */
package com.tordalix.donaldcoins.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordalix.donaldcoins.R;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target, View source) {
    this.target = target;

    target.mCoinsTv = Utils.findRequiredViewAsType(source, R.id.header_coins_tv, "field 'mCoinsTv'", TextView.class);
    target.mBackHomeIv = Utils.findRequiredViewAsType(source, R.id.back_home_iv, "field 'mBackHomeIv'", ImageView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.news_recyclerview, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.news_swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoinsTv = null;
    target.mBackHomeIv = null;
    target.mRecycleView = null;
    target.mSwipeRefreshLayout = null;
  }
}
