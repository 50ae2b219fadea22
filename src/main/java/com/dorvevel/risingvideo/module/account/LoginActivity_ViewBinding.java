/*
 * Connects LoginActivity's views for ButterKnife. It looks up the nation-code label, phone and
 * code fields, and get-code button into the activity's fields. Clicks on the nation-code label,
 * get-code button, login button and protocol link go to LoginActivity.onClick through debouncing
 * listeners. The four clicked views are kept so unbind can remove their listeners after clearing
 * the four view fields.
 */
package com.dorvevel.risingvideo.module.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Views with click listeners, held only so unbind can detach them.
   */
  private View nationCodeView;

  private View getCodeView;

  private View loginView;

  private View protocolView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_nation_code, "field 'mTvNationCode' and method 'onClick'");
    target.mTvNationCode = Utils.castView(view, R.id.tv_nation_code, "field 'mTvNationCode'", TextView.class);
    nationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two input fields get no listener, so each is looked up and cast in one step.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The login button and protocol link have no field in the activity; only their views are kept
    // here for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    protocolView = view;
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
    LoginActivity target = this.target;
    // Guards against a second unbind: target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNationCode = null;
    target.mEtPhone = null;
    target.mEtVerifyCode = null;
    target.mTvGetCode = null;

    nationCodeView.setOnClickListener(null);
    nationCodeView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
