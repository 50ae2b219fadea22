// Stand-in for Aliyun's short-video SDK: builds an editing project from imported clips.
package com.aliyun.qupai.import_core;

import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;

public interface AliyunIImport {
    void setVideoParam(AliyunVideoParam param);

    /** Adds the part of a clip between start and end (ms); returns its media id. */
    int addVideo(String path, long start, long end, long overlapDuration, long fadeIn, long fadeOut, AliyunDisplayMode mode);

    void removeMedia(int mediaId);

    /** Writes the project file and returns its path, or null. */
    String generateProjectConfigure();
}
