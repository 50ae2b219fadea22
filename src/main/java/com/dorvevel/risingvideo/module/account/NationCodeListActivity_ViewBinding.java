/*
 * Binds NationCodeListActivity's list view and error view for ButterKnife by id, from the decor
 * view or a given root. It sets no click listeners and clears both fields on unbind.
 */
package com.dorvevel.risingvideo.module.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.ErrorView;

public class NationCodeListActivity_ViewBinding implements Unbinder {
  private NationCodeListActivity target;

  @UiThread
  public NationCodeListActivity_ViewBinding(NationCodeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NationCodeListActivity_ViewBinding(NationCodeListActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    target.mLvNationCodes = Utils.findRequiredViewAsType(source, R.id.lv_nation_codes, "field 'mLvNationCodes'", ListView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.v_error, "field 'mErrorView'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NationCodeListActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvNationCodes = null;
    target.mErrorView = null;
  }
}
