/*
 * Callbacks UserHomePresenter uses to deliver a user's profile and pages of that user's videos, or
 * the error message for either; page matches the requested page.
 */
package com.dorvevel.risingvideo.module.home.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.network.response.BasePagerData;

public interface UserHomeView extends BaseView {

    void showUserInfo(UserInfo data);

    void showUserInfoError(String message);

    void showUserVideos(int page, BasePagerData<Video> datas);

    void showUserVideosError(int page, String message);
}
