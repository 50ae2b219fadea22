// Stand-in for Aliyun's short-video SDK: fetches frames of a project as bitmaps.
package com.aliyun.qupai.editor;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.struct.common.ScaleMode;

public interface AliyunIThumbnailFetcher {
    enum CropMode {
        Mediate
    }

    interface OnThumbnailCompletion {
        void onThumbnailReady(ShareableBitmap bitmap, long time);

        void onError(int errorCode);
    }

    int fromConfigJson(String projectPath);

    int setParameters(int width, int height, CropMode cropMode, ScaleMode scaleMode, int cacheSize);

    int requestThumbnailImage(long[] times, OnThumbnailCompletion completion);

    void release();
}
