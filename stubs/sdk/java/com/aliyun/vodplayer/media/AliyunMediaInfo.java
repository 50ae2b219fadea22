// Stand-in for Aliyun's VOD player SDK: what the service told about the prepared video.
package com.aliyun.vodplayer.media;

/**
 * Only the video id can be read here; the real class also gives duration and title.
 */
public class AliyunMediaInfo {
    private final String videoId;
    private final String url;
    private final long duration;

    public AliyunMediaInfo(String videoId, String url, long duration) {
        this.videoId = videoId;
        this.url = url;
        this.duration = duration;
    }

    public String getVideoId() {
        return videoId;
    }
}
