// Stand-in for Aliyun's short-video SDK: the recorder's callbacks.
package com.aliyun.recorder.supply;

import android.graphics.Bitmap;

public interface RecordCallback {
    void onComplete(boolean validClip, long clipDuration);

    void onFinish(String outputPath);

    void onProgress(long duration);

    void onMaxDuration();

    void onError(int errorCode);

    void onInitReady();

    void onDrawReady();

    void onPictureBack(Bitmap bitmap);

    void onPictureDataBack(byte[] data);
}
