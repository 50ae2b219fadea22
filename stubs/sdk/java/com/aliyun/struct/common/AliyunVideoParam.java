// Stand-in for Aliyun's short-video SDK: the output settings of an edited video.
package com.aliyun.struct.common;

import com.aliyun.struct.encoder.VideoCodecs;

import java.io.Serializable;

public class AliyunVideoParam implements Serializable {
    private int frameRate;
    private int gop;
    private int crf;
    private int bitrate;
    private VideoQuality videoQuality;
    private ScaleMode scaleMode;
    private int outputWidth;
    private int outputHeight;
    private VideoCodecs videoCodec;

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public static class Builder {
        private final AliyunVideoParam param = new AliyunVideoParam();

        public Builder frameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder gop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder crf(int crf) {
            param.crf = crf;
            return this;
        }

        public Builder bitrate(int bitrate) {
            param.bitrate = bitrate;
            return this;
        }

        public Builder videoQuality(VideoQuality quality) {
            param.videoQuality = quality;
            return this;
        }

        public Builder scaleMode(ScaleMode mode) {
            param.scaleMode = mode;
            return this;
        }

        public Builder outputWidth(int width) {
            param.outputWidth = width;
            return this;
        }

        public Builder outputHeight(int height) {
            param.outputHeight = height;
            return this;
        }

        public Builder videoCodec(VideoCodecs codec) {
            param.videoCodec = codec;
            return this;
        }

        public AliyunVideoParam build() {
            return param;
        }
    }
}
