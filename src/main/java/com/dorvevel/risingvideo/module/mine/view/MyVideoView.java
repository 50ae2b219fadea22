package com.dorvevel.risingvideo.module.mine.view;

/**
 * Adds the edited sex, avatar and birthday and an error message to the shared video page and user
 * info callbacks.
 */
public interface MyVideoView extends MineDataView {
  void showSex(int sex);
  void showAvatar(String photoUrl);
  void showBirthday(String birthday);
  void showNotice(String msg);
}
