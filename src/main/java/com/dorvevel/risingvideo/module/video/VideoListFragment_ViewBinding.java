/*
 * Connects the three views in the fragment's layout to its fields by id, and clears them again on
 * unbind.
 */
package com.dorvevel.risingvideo.module.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.ErrorView;
import com.dorvevel.risingvideo.base.ui.widget.viewpager.VerticalViewPager;

public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment fragment;

  @UiThread
  public VideoListFragment_ViewBinding(VideoListFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup throws if the id is missing from the inflated view or the view has the wrong
    // type, naming the field in the message.
    fragment.mSlRefresh = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'mSlRefresh'", SwipeRefreshLayout.class);
    fragment.mVpVideo = Utils.findRequiredViewAsType(source, R.id.vp_video, "field 'mVpVideo'", VerticalViewPager.class);
    fragment.mErrorView = Utils.findRequiredViewAsType(source, R.id.v_error, "field 'mErrorView'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListFragment target = this.fragment;
    // A second unbind call fails here, since the first one cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSlRefresh = null;
    target.mVpVideo = null;
    target.mErrorView = null;

    this.fragment = null;
  }
}
