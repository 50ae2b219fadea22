/*
 * View callbacks to show a message and to signal completion.
 */
package com.dorvevel.risingvideo.module.mine.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;

public interface UserInfoView extends BaseView {
  void showMessage(String message);
  void onComplete();
}
