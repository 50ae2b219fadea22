/*
 * Finds HomeFragment's error view, refresh layout and video list in the inflated layout, assigns
 * them to its fields and routes search-icon clicks to onClick. unbind reverses this and may run
 * only once.
 */
package com.dorvevel.risingvideo.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.base.ui.widget.ErrorView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View mSearchView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRvVideos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'mRvVideos'", CommonPagerRecyclerView.class);
    mSearchView = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap calls onClick once.
    mSearchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target is cleared at the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorView = null;
    target.mSwipeRefreshLayout = null;
    target.mRvVideos = null;

    mSearchView.setOnClickListener(null);
    mSearchView = null;
  }
}
