package com.dorvevel.risingvideo.module.video.view;

import com.aliyun.struct.common.AliyunVideoParam;
import com.dorvevel.risingvideo.base.mvp.view.BaseView;

/**
 * View callbacks for the recording screen and its progress.
 */
public interface VideoRecordView extends BaseView {
    public void showError( String msg);

    public void showMessage( String msg);

    public void setDuration( int progress);

    /**
     * Hands the output file and video parameters to the view to start recording.
     */
    public void startRecording(String desFile, AliyunVideoParam param);
}
