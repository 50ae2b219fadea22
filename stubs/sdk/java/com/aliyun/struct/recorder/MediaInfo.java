// Stand-in for Aliyun's short-video SDK: the size the recorder encodes at.
package com.aliyun.struct.recorder;

public class MediaInfo {
    private int videoWidth;
    private int videoHeight;
    private boolean hwAutoSize;

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setHWAutoSize(boolean hwAutoSize) {
        this.hwAutoSize = hwAutoSize;
    }
}
