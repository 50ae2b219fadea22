/*
 * Issues the token and video-list requests and forwards each outcome to matching HomeFragment
 * methods, passing the caller's page or show flag back unchanged so the view knows which call
 * finished. A fetched STS token lands in Constants.CacheConfig, and an STSTokenEvent goes out on
 * the EventBus before the view is told. detachView releases any sub-presenters before the base
 * detach.
 */
package com.dorvevel.risingvideo.module.home.presenter;

import org.greenrobot.eventbus.EventBus;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.common.bean.STSToken;
import com.dorvevel.risingvideo.module.common.presenter.DownloadPresenter;
import com.dorvevel.risingvideo.module.home.HomeFragment;
import com.dorvevel.risingvideo.module.video.bean.STSTokenEvent;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.bean.VideoRequest;
import com.dorvevel.risingvideo.module.video.presenter.VideoPresenter;
import com.dorvevel.risingvideo.network.response.BasePagerData;

/**
 * Loads the home videos and the STS token for HomeFragment. Download, like and share work goes to
 * sub-presenters that are created on first use and share the same view.
 */
public class HomePresenter extends BasePresenter<HomeFragment> {

    // Prevents overlapping STS token requests
    boolean tokenLoading;
    /**
     * Stays null until the first handleCommonRequest call, is reused after that, and is detached
     * in detachView.
     */
    DownloadPresenter commonPresenter;
    VideoPresenter videoPresenter;

    public void refreshStsToken(boolean show) {
        // A call made while a token request is in flight returns at once; both callbacks clear the
        // flag so the next call can go out again.
        if (tokenLoading) return;
        tokenLoading = true;
        request(getApi().getStsToken(1), new BaseSubscriber<STSToken>() {
            @Override
            public void onFailure(String message, int errorCode) {
                tokenLoading = false;
                view.onStsTokenFailed(show, message);
            }

            @Override
            public void onSuccess(STSToken result, int code) {
                // The token is cached and the event is posted before the flag clears and the view
                // is notified, so event listeners already see the new token.
                Constants.CacheConfig.audioStsToken = result;
                EventBus.getDefault().post(new STSTokenEvent());
                tokenLoading = false;
                view.onStsTokenReady(show);
            }
        });
    }

    public void loadVideos(final int page) {
        // Fetches the given page of the unfiltered list, 9 videos per page; page is final so both
        // callbacks can report which page the answer belongs to.
        request(getApi().getVideoList(new VideoRequest(null, null, page, 9)),
                new BaseSubscriber<BasePagerData<Video>>() {
                    @Override
                    public void onFailure(String message, int errorCode) {
                        view.showVideosError(page, message);
                    }

                    @Override
                    public void onSuccess(BasePagerData<Video> result, int code) {
                        view.showVideos(page, result);
                    }
                });
    }

    public void handleCommonRequest(String type) {
        if (commonPresenter == null) commonPresenter = new DownloadPresenter(view);
        commonPresenter.startDownload(type);
    }

    public void handleVideo(Video video) {
        // The like and share calls share one lazily created VideoPresenter.
        if (videoPresenter == null) videoPresenter = new VideoPresenter(view);
        videoPresenter.likeVideo(video);
    }

    public void shareVideo(long id) {
        if (videoPresenter == null) videoPresenter = new VideoPresenter(view);
        videoPresenter.shareVideo(id);
    }

    @Override
    public void detachView() {
        // The sub-presenters are detached first, so they drop the shared view before this
        // presenter does.
        if (commonPresenter != null) commonPresenter.detachView();
        if (videoPresenter != null) videoPresenter.detachView();
        super.detachView();
    }
}
