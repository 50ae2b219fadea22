// Stand-in for Aliyun's VOD short-video upload SDK: what to upload and the STS credentials to upload it with.
package com.alibaba.sdk.android.vod.upload.session;

import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;

public class VodSessionCreateInfo {
    public String imagePath;
    public String videoPath;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;
    public boolean transcode;
    public SvideoInfo svideoInfo;
    public VodHttpClientConfig httpClientConfig;

    public static class Builder {
        private final VodSessionCreateInfo info = new VodSessionCreateInfo();

        public Builder setImagePath(String path) {
            info.imagePath = path;
            return this;
        }

        public Builder setVideoPath(String path) {
            info.videoPath = path;
            return this;
        }

        public Builder setAccessKeyId(String id) {
            info.accessKeyId = id;
            return this;
        }

        public Builder setAccessKeySecret(String secret) {
            info.accessKeySecret = secret;
            return this;
        }

        public Builder setSecurityToken(String token) {
            info.securityToken = token;
            return this;
        }

        public Builder setExpriedTime(String expiration) {
            info.expiration = expiration;
            return this;
        }

        public Builder setIsTranscode(boolean transcode) {
            info.transcode = transcode;
            return this;
        }

        public Builder setSvideoInfo(SvideoInfo svideoInfo) {
            info.svideoInfo = svideoInfo;
            return this;
        }

        public Builder setVodHttpClientConfig(VodHttpClientConfig config) {
            info.httpClientConfig = config;
            return this;
        }

        public VodSessionCreateInfo build() {
            return info;
        }
    }
}
