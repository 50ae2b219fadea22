// Stand-in for Aliyun's VOD downloader SDK: one video to download and where it is saved.
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunVidSts;

public class AliyunDownloadMediaInfo {
    private final AliyunVidSts vidSts;
    private final String savePath;
    private final long size;
    /**
     * Size and progress can't be read back here, unlike the real class.
     */
    private int progress;

    public AliyunDownloadMediaInfo(AliyunVidSts vidSts, String savePath, long size) {
        this.vidSts = vidSts;
        this.savePath = savePath;
        this.size = size;
    }

    AliyunVidSts getVidSts() {
        return vidSts;
    }

    public String getSavePath() {
        return savePath;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }
}
