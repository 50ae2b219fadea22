package com.dorvevel.risingvideo.module.video.presenter;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.module.video.bean.Video;

/**
 * Callbacks VideoPresenter uses to report results on videos.
 */
public interface VideoView extends BaseView{

    /**
     * Reports a failed like, with the error text in message.
     */
    void onLikeFailed(Video video, String message);

    void onVideoUpdated(Video video);
    void onVideoShared(long id);

    void showMessage(String msg);

    void showError(String msg);

}
