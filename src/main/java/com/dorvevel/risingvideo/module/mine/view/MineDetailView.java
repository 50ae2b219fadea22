package com.dorvevel.risingvideo.module.mine.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;

/**
 * View for the detail screen; like and unlike results carry the item id so the screen can update
 * that one entry.
 */
public interface MineDetailView extends BaseView {
  void showLikeResult(long itemId, String result);
  void showUnlikeResult(long itemId, String result);
  void updateTotal(int totalCount);
  void showMessage(String message);
  void showWarning(String message);
  void showNotice(String msg);
  void showError(String result);
  void onComplete();
}
