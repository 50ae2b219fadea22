// Stand-in for Aliyun's short-video SDK: a frame bitmap handed out by the thumbnail fetchers.
package com.aliyun.common.media;

import android.graphics.Bitmap;

public class ShareableBitmap {
    private Bitmap data;

    public ShareableBitmap(Bitmap data) {
        this.data = data;
    }

    public Bitmap getData() {
        return data;
    }

    public void release() {
        data = null;
    }
}
