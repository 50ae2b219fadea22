package com.dorvevel.risingvideo.api;

import com.dorvevel.risingvideo.BuildConfig;

/**
 * 远程服务地址常量
 */
public interface ApiConstants {
    // 远程服务器Base URL
    String BASE_URL = BuildConfig.BASE_URL;
    // 远程服务器Date URL
    String DATE_URL = BuildConfig.DATE_URL;
    // 远程文件(头像、封面、音乐)地址
    String FILE_URL = BuildConfig.FILE_URL;
    // 视频分享页链接
    String SHARE_URL = BASE_URL + "video/v1/page?vid=";
    // 远程视频流播放链接
    String VIDEO_PLAY_URL = (BASE_URL + "video/v1/play?vid=").replace("https", "http");
}
