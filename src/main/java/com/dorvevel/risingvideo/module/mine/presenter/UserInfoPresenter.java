/*
 * Loads profile data for any MineDataView. refresh shows the cached session user at once, then
 * replaces it with fresh server data. Two paged loaders fetch videos nine per page: one for the
 * signed-in user by category, one for a given user id. Results and errors are passed back with
 * their type and page, so the view can tell which list and page they belong to.
 */
package com.dorvevel.risingvideo.module.mine.presenter;

import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.mine.bean.MyVideoRequest;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;
import com.dorvevel.risingvideo.module.mine.view.MineDataView;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.bean.VideoRequest;
import com.dorvevel.risingvideo.network.response.BasePagerData;
import com.dorvevel.risingvideo.utils.ToastUtil;

public class UserInfoPresenter extends BasePresenter<MineDataView> {

    /**
     * Points at the same object as Constants.SessionState.userInfo, so saving server data into it
     * also changes the shared session user.
     */
    UserInfo userInfo;

    public UserInfoPresenter(MineDataView view) {
        super(view);
    }

    /**
     * loadLocalUser must run first, because fetchUserInfo's callbacks use the userInfo field it
     * sets, which is null before that.
     */
    public void refresh() {
        loadLocalUser();
        fetchUserInfo();
    }

    private UserInfo loadLocalUser() {
        userInfo = Constants.SessionState.userInfo;
        view.showUserInfo(userInfo);
        return userInfo;
    }

    private void fetchUserInfo() {
        request(getApi().getUserInfo(null),
                new BaseSubscriber<UserInfo>() {

                    @Override
                    public void onFailure(String message, int code) {
                        // On failure the cached user is shown again and an error toast carries the
                        // server message.
                        view.showUserInfo(userInfo);
                        ToastUtil.show(ToastUtil.Result.ERROR, message);
                    }

                    @Override
                    public void onSuccess(UserInfo data, int code) {
                        // The fetched data is saved into the shared session object before the view
                        // is refreshed from it.
                        userInfo.save(data);
                        view.showUserInfo(userInfo);
                    }
                });
    }

    /**
     * A type below 2 is sent as type + 1, and any other type as 0. For example, 0 becomes 1, 1
     * becomes 2, and 2 becomes 0. The view receives the original type, not the mapped one.
     */
    public void loadMyVideos(final int type, final int page) {
        request(getApi().getMyVideos(new MyVideoRequest(page,
                        9,
                        type < 2 ? type + 1 : 0)),
                new BaseSubscriber<BasePagerData<Video>>() {
                    @Override
                    public void onFailure(String message, int code) {
                        view.showVideoError(type, page, message);
                    }

                    @Override
                    public void onSuccess(BasePagerData<Video> data, int code) {
                        view.showVideoPage(type, page, data);
                    }
                });
    }

    /**
     * Pages of another user's videos are always reported to the view as type 0, along with the
     * requested page.
     */
    public void loadVideosByUser(long userId, final int page) {
        request(getApi().getVideoList(new VideoRequest(null,
                        userId,
                        page,
                        9)),
                new BaseSubscriber<BasePagerData<Video>>() {
                    @Override
                    public void onFailure(String message, int code) {
                        view.showVideoError(0, page, message);
                    }

                    @Override
                    public void onSuccess(BasePagerData<Video> data, int code) {
                        view.showVideoPage(0, page, data);
                    }
                });
    }
}
