// Stand-in for Aliyun's VOD downloader SDK: asked, on a worker thread, for new credentials when
// the service refused the old ones.
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunVidSts;

public interface AliyunRefreshStsCallback {
    AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encrypt);
}
