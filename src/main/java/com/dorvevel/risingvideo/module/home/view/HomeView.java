/*
 * Callbacks HomePresenter uses to report the STS token outcome and each page of home videos, on
 * top of DownloadView's download callbacks; show and page echo the caller's arguments.
 */
package com.dorvevel.risingvideo.module.home.view;

import com.dorvevel.risingvideo.module.common.view.DownloadView;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.network.response.BasePagerData;

public interface HomeView extends DownloadView {

    void onStsTokenReady(boolean show);

    void onStsTokenFailed(boolean show, String message);

    void showVideosError(int page, String message);

    void showVideos(int page, BasePagerData<Video> data);
}
