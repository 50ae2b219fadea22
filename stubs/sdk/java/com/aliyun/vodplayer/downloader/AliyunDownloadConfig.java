// Stand-in for Aliyun's VOD downloader SDK: where downloads are written.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadConfig {
    private String secretImagePath;
    private String downloadDir;

    public void setSecretImagePath(String secretImagePath) {
        this.secretImagePath = secretImagePath;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public String getDownloadDir() {
        return downloadDir;
    }
}
