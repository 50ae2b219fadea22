// Stand-in for Aliyun's short-video SDK: camera preview frames.
package com.qu.preview.callback;

import android.hardware.Camera;

import java.util.List;

public interface OnFrameCallBack {
    void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);

    Camera.Size onChoosePreviewSize(List<Camera.Size> sizes, Camera.Size preferred);

    void openFailed();
}
