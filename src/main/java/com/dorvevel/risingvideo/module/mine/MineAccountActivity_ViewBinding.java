/*
 * Connects MineAccountActivity to its layout: finds the phone option view, stores it in the
 * activity's field and routes its clicks to the activity's onClick; unbind reverses all of this.
 */
package com.dorvevel.risingvideo.module.mine;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.OptionView;

public class MineAccountActivity_ViewBinding implements Unbinder {
  private MineAccountActivity target;

  private View viewOvPhone;

  @UiThread
  public MineAccountActivity_ViewBinding(MineAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineAccountActivity_ViewBinding(final MineAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView throw with the given description if the id is missing or has
    // another type, so the layout and the field must stay in step.
    view = Utils.findRequiredView(source, R.id.ov_phone, "field 'mOvPhone' and method 'onClick'");
    target.mOvPhone = Utils.castView(view, R.id.ov_phone, "field 'mOvPhone'", OptionView.class);
    viewOvPhone = view;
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
    MineAccountActivity target = this.target;
    // A second unbind is an error: target is nulled on the first call, so a repeat call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOvPhone = null;

    viewOvPhone.setOnClickListener(null);
    viewOvPhone = null;
  }
}
