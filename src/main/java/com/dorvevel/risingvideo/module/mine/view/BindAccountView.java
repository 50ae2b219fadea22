/*
 * View callbacks for showing a plain message or a warning string.
 */
package com.dorvevel.risingvideo.module.mine.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;

public interface BindAccountView extends BaseView {
  void showMessage(String message);
  void showWarning(String message);
}
