package com.dorvevel.risingvideo.module.video.view;

import com.aliyun.struct.common.AliyunVideoParam;
import com.dorvevel.risingvideo.base.mvp.view.BaseView;

/**
 * View callbacks for the crop screen: the picked duration and the cropped video.
 */
public interface VideoRecordView extends BaseView {
    public void showError( String msg);

    public void showMessage( String msg);

    public void setDuration( int duration);

    /**
     * Hands the cropped file and video parameters to the view, which opens the editor with them.
     */
    public void showCroppedVideo(String videoPath, AliyunVideoParam param);
}
