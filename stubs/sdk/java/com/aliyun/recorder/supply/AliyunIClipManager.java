// Stand-in for Aliyun's short-video SDK: the recorded parts of a video.
package com.aliyun.recorder.supply;

public interface AliyunIClipManager {
    void setMinDuration(int millis);

    void setMaxDuration(int millis);

    int getMinDuration();

    int getMaxDuration();

    /** Total milliseconds of the recorded parts. */
    int getDuration();

    int getPartCount();

    void deletePart();

    void deleteAllPart();
}
