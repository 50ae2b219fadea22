package com.dorvevel.risingvideo.module.mine.view;

/**
 * Adds a total count and three message levels to the shared video page and user info callbacks.
 */
public interface MyVideoView extends MineDataView {
  void updateTotal(int totalCount);
  void showMessage(String message);
  void showWarning(String message);
  void showNotice(String msg);
}
