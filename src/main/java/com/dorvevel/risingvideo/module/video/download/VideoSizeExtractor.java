/*
 * Reads a video's width and height from its metadata with MediaMetadataRetriever and returns them
 * as {width, height}. Paths starting with http are opened as remote sources with a fixed browser
 * User-Agent header, and any other path is opened as a local file. A missing value becomes 0,
 * while any exception, such as a non-numeric value, makes the result null.
 */
package com.dorvevel.risingvideo.module.video.download;

import android.media.MediaMetadataRetriever;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

public class VideoSizeExtractor {
    public static int[] getVideoSize( String path) {


        int[] result = null;
//            获取视频文件尺寸
        MediaMetadataRetriever media = new MediaMetadataRetriever();

        try {

            if (path != null) {
                HashMap<String, String> headers = null;
                if( headers == null) {
                    headers = new HashMap<String, String>();
                    headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                }

                // The prefix test also matches https URLs.
                if (path.startsWith("http")) {
                    media.setDataSource(path, headers);
                } else {
                    media.setDataSource( path);
                }
            }

            String widthString = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightString = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            int width = 0;
            int height = 0;
            if( !TextUtils.isEmpty(widthString))
                width = Integer.parseInt( widthString);
            if( !TextUtils.isEmpty(heightString))
                height = Integer.parseInt( heightString);
            result = new int[]{width, height};


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever is freed on both success and failure, and a
                // failing release is ignored.
                media.release();
            } catch (IOException ignored) {
                // Nothing more to free.
            }
        }

        return result;
    }
}
