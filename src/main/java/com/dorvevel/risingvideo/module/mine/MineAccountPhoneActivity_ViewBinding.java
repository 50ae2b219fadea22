/*
 * Wires MineAccountPhoneActivity's four view fields to their layout ids and sends clicks on the
 * nation-code and get-code views to the activity's onClick. Only these two views get listeners, so
 * only they are kept in fields for unbind to clear.
 */
package com.dorvevel.risingvideo.module.mine;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;

public class MineAccountPhoneActivity_ViewBinding implements Unbinder {
  private MineAccountPhoneActivity target;

  private View viewNationCode;

  private View viewGetCode;

  @UiThread
  public MineAccountPhoneActivity_ViewBinding(MineAccountPhoneActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineAccountPhoneActivity_ViewBinding(final MineAccountPhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_nation_code, "field 'mTvNationCode' and method 'onClick'");
    target.mTvNationCode = Utils.castView(view, R.id.tv_nation_code, "field 'mTvNationCode'", TextView.class);
    viewNationCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two EditText views need no click handling, so each is looked up and typed in one step
    // and not kept here.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    viewGetCode = view;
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
    MineAccountPhoneActivity target = this.target;
    // A second unbind throws because target is cleared on the first; the activity's fields are
    // nulled before the listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNationCode = null;
    target.mEtPhone = null;
    target.mEtVerifyCode = null;
    target.mTvGetCode = null;

    viewNationCode.setOnClickListener(null);
    viewNationCode = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
  }
}
