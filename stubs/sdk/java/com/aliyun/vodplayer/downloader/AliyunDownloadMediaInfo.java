// Stand-in for Aliyun's VOD downloader SDK: one video to download and where it is saved.
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunVidSts;

public class AliyunDownloadMediaInfo {
    private final AliyunVidSts vidSts;
    private final String savePath;
    private final long size;
    private int progress;

    public AliyunDownloadMediaInfo(AliyunVidSts vidSts, String savePath, long size) {
        this.vidSts = vidSts;
        this.savePath = savePath;
        this.size = size;
    }

    public String getVid() {
        return vidSts.getVid();
    }

    AliyunVidSts getVidSts() {
        return vidSts;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getSize() {
        return size;
    }

    public int getProgress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }
}
