/*
 * Loads a user's profile and that user's video list for UserHomeActivity and reports each result
 * or error to the matching view method. Only the profile load shows the waiting dialog; the video
 * list loads without one.
 */
package com.dorvevel.risingvideo.module.home.presenter;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.home.UserHomeActivity;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.bean.VideoRequest;
import com.dorvevel.risingvideo.network.response.BasePagerData;

public class UserHomePresenter extends BasePresenter<UserHomeActivity> {

    public UserHomePresenter() {
    }

    public void loadUserInfo(long uid) {
        // The dialog is dismissed in both callbacks before the result or the error is shown.
        view.showLoading(R.string.waiting);
        request(getApi().getUserInfo(uid), new BaseSubscriber<UserInfo>() {
            @Override
            public void onFailure(String message, int errorCode) {
                view.dismissLoading();
                view.showUserInfoError(message);
            }

            @Override
            public void onSuccess(UserInfo result, int code) {
                view.dismissLoading();
                view.showUserInfo(result);
            }
        });
    }

    public void loadUserVideos(long uid, final int page) {
        // Same list request as on the home screen, but filtered by uid instead of by keyword, 9
        // per page; page is passed back so the view knows which page the answer belongs to.
        request(getApi().getVideoList(new VideoRequest(null, uid, page, 9)),
                new BaseSubscriber<BasePagerData<Video>>() {
                    @Override
                    public void onFailure(String message, int errorCode) {
                        view.showUserVideosError(page, message);
                    }

                    @Override
                    public void onSuccess(BasePagerData<Video> result, int code) {
                        view.showUserVideos(page, result);
                    }
                });
    }
}
