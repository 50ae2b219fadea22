// Stand-in for Aliyun's short-video SDK: the encoders.
package com.aliyun.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE, H264_SOFT_FFMPEG
}
