/*
 * ButterKnife binding that looks up the tab layout and pager by id when constructed, and stores
 * them in the fragment's fields. findRequiredViewAsType throws if either view is missing or has
 * another type.
 */
package com.dorvevel.risingvideo.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.viewpager.MyViewPager;

public class TabsFragment_ViewBinding implements Unbinder {
  private TabsFragment target;

  @UiThread
  public TabsFragment_ViewBinding(TabsFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mVpData = Utils.findRequiredViewAsType(source, R.id.vp_data, "field 'mVpData'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabsFragment target = this.target;
    // Clears target first, so a second unbind fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVpData = null;
  }
}
