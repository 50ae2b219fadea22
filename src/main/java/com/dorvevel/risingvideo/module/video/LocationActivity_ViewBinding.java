/*
 * Binds the location screen's list and clear container to fields, sends clicks on the clear button
 * to onClick, and undoes all of this in unbind. The one-argument constructor searches the activity
 * window's decor view.
 */
package com.dorvevel.risingvideo.module.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  private View clearView;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    target.mRvLocation = Utils.findRequiredViewAsType(source, R.id.rv_location, "field 'mRvLocation'", CommonPagerRecyclerView.class);
    // fl_clear is only stored as a field; the click handler is attached to tv_clear below.
    target.mClearBtn = Utils.findRequiredView(source, R.id.fl_clear, "field 'mClearBtn'");
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLocation = null;
    target.mClearBtn = null;

    // Removing the listener drops its reference to the activity before the view reference is
    // released.
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
