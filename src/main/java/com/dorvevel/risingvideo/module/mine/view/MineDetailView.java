package com.dorvevel.risingvideo.module.mine.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;

/**
 * View for the settings screen; the cache callbacks carry the measured size (-1 when unknown) and
 * the text to show for it.
 */
public interface MineDetailView extends BaseView {
  void showCacheSize(long size, String text);
  void showCacheUnknown(long size, String text);
  void showCacheCleared(int messageRes);
  void showMessage(String message);
  void showWarning(String message);
  void showNotice(String msg);
  void showError(String result);
  void onComplete();
}
