/*
 * Pulls single frames out of a video file off the main thread. setVideoPath has to be called
 * before a request runs, because each task reads the path only when its background work starts.
 * Each request opens its own MediaMetadataRetriever on a pool thread, wraps the frame in a
 * ShareableBitmap and passes it to the callback on the main thread, together with the time that
 * was asked for.
 */
package com.dorvevel.risingvideo.module.video.widget;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.aliyun.common.media.ShareableBitmap;

import java.util.concurrent.TimeUnit;

/**
 * 视频帧提取：在后台取出指定时间的帧，在主线程回调
 */
public class FrameExtractor {

    public interface FrameCallback {
        void onFrameReady(ShareableBitmap bitmap, long requestedTime);
    }

    private String videoPath;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Reads the frame at timeNanos; the callback gets null when there is none.
     */
    public AsyncTask<Long, Void, ShareableBitmap> requestThumbnail(final FrameCallback callback, final long timeNanos) {
        AsyncTask<Long, Void, ShareableBitmap> task = new AsyncTask<Long, Void, ShareableBitmap>() {
            @Override
            protected ShareableBitmap doInBackground(Long... times) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                    // getFrameAtTime takes microseconds, so the nanosecond time is converted:
                    // 2,000,000,000 ns becomes 2,000,000 us, two seconds in.
                    Bitmap frame = retriever.getFrameAtTime(TimeUnit.NANOSECONDS.toMicros(times[0]));
                    return frame == null ? null : new ShareableBitmap(frame);
                } catch (RuntimeException e) {
                    return null;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                        // nothing held
                    }
                }
            }

            @Override
            protected void onPostExecute(ShareableBitmap bitmap) {
                callback.onFrameReady(bitmap, timeNanos);
            }
        };
        // Uses the shared thread pool, so several frame requests can run at once instead of
        // waiting in line on the serial executor.
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, timeNanos);
    }
}
