/*
 * Single callback through which a presenter hands one LocalVideo to its view.
 */
package com.dorvevel.risingvideo.module.video.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.module.video.bean.LocalVideo;

public interface LocalVideoView extends BaseView {
    public void  showLocalVideo( LocalVideo localVideo);
}
