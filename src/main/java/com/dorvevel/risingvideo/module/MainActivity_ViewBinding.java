/*
 * Wires MainActivity's views for ButterKnife. The constructor looks up the home radio button,
 * publish text and mine radio button in the source view and stores the home button in mRbHome.
 * Clicks on all three go to MainActivity.onClick through debouncing listeners. Each clicked view
 * is kept so unbind can detach its listener and clear the field; unbind may run only once.
 */
package com.dorvevel.risingvideo.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Views with click listeners, held only so unbind can remove those listeners.
   */
  private View rbHomeView;

  private View tvPublishView;

  private View rbMineView;

  /**
   * Uses the activity's decor view as the root for every lookup.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.rb_home, "field 'mRbHome' and method 'onClick'");
    target.mRbHome = Utils.castView(view, R.id.rb_home, "field 'mRbHome'", RadioButton.class);
    rbHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onClick'");
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_mine, "method 'onClick'");
    rbMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbHome = null;

    rbHomeView.setOnClickListener(null);
    rbHomeView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    rbMineView.setOnClickListener(null);
    rbMineView = null;
  }
}
