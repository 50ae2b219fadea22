package com.dorvevel.risingvideo.module.video.presenter;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.module.video.bean.Video;

/**
 * Callbacks VideoPresenter uses to report results on videos.
 */
public interface VideoView extends BaseView{

    /**
     * Also used to report a failed like, with the error text in content.
     */
    void onVideoLoaded(Video video, String content);

    void onVideoUpdated(Video video);
    void onVideoDeleted(long id);

    void showMessage(String msg);

    void showError(String msg);

}
