// Stand-in for Aliyun's short-video SDK: the camera recorder.
package com.aliyun.recorder.supply;

import android.net.Uri;
import android.opengl.GLSurfaceView;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

public interface AliyunIRecorder {
    void setDisplayView(GLSurfaceView view);

    void setCamera(CameraType type);

    void setRotation(int rotation);

    void setFocusMode(int mode);

    void setVideoQuality(VideoQuality quality);

    void setMediaInfo(MediaInfo info);

    void setOnFrameCallback(OnFrameCallBack callback);

    void setOnTextureIdCallback(OnTextureIdCallBack callback);

    void setRecordCallback(RecordCallback callback);

    AliyunIClipManager getClipManager();

    void setZoom(float zoom);

    void setFocus(float x, float y);

    void startPreview();

    void stopPreview();

    void setLight(FlashType type);

    int getCameraCount();

    int switchCamera();

    void cancelRecording();

    void setRate(float rate);

    void setOutputPath(String path);

    void startRecording();

    void stopRecording();

    Uri finishRecordingForEdit();

    void destroy();
}
