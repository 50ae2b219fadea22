// Stand-in for Aliyun's short-video SDK: the thumbnail fetcher. With no decoder, a frame is a
// bitmap of the requested size in a plain colour; times outside the project, or a fetcher without
// a project, are reported as errors. Results come on a worker thread, as in the SDK.
package com.aliyun.qupai.editor;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.common.project.ProjectConfig;
import com.aliyun.struct.common.ScaleMode;

public class AliyunThumbnailFetcherFactory {
    static final int ERROR_NO_PROJECT = -1;
    static final int ERROR_TIME = -2;

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new AliyunIThumbnailFetcher() {
            private ProjectConfig config;
            private int width = 96;
            private int height = 96;

            @Override
            public int fromConfigJson(String projectPath) {
                config = ProjectConfig.read(projectPath);
                return config == null ? ERROR_NO_PROJECT : 0;
            }

            @Override
            public int setParameters(int w, int h, CropMode cropMode, ScaleMode scaleMode, int cacheSize) {
                width = w;
                height = h;
                return 0;
            }

            @Override
            public int requestThumbnailImage(final long[] times, final OnThumbnailCompletion completion) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (long time : times) {
                            if (config == null) {
                                completion.onError(ERROR_NO_PROJECT);
                                return;
                            }
                            if (time < 0 || time > config.duration()) {
                                completion.onError(ERROR_TIME);
                                return;
                            }
                            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            frame.eraseColor(Color.rgb(0x30, 0x2f, 0x42));
                            completion.onThumbnailReady(new ShareableBitmap(frame), time);
                        }
                    }
                }, "ThumbnailFetcher").start();
                return 0;
            }

            @Override
            public void release() {
                config = null;
            }
        };
    }
}
