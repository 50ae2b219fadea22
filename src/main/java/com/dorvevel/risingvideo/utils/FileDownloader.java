/*
 * Downloads a url to a file on OkHttp's background thread, using the app's shared client from
 * RetrofitClient, and reports to a listener. Every listener call is posted through one main-looper
 * Handler, so the listener runs on the main thread. While bytes arrive it gets progress in
 * percent, then either success with the absolute path or failure.
 */
package com.dorvevel.risingvideo.utils;

import android.os.Handler;
import android.os.Looper;

import com.dorvevel.risingvideo.network.RetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：后台下载到指定目录，回调在主线程
 */
public class FileDownloader {

    /**
     * Eager singleton shared by all callers, so every download posts through the same main-thread
     * handler.
     */
    private static final FileDownloader instance = new FileDownloader();

    /**
     * Bound to the main looper, so the posted runnables run on the UI thread whichever thread
     * posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static FileDownloader getInstance() {
        return instance;
    }

    /**
     * Saves the url's body in dir under the url's last path segment.
     */
    public void download(String url, String dir, final DownloadListener listener) {
        final File target = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        Request request = new Request.Builder().url(url).build();
        RetrofitClient.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body counts as failure; the response is closed
                // first so its connection is freed.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    failed(listener);
                    return;
                }
                // Creates the destination folder if needed, before the stream below opens the
                // file.
                target.getParentFile().mkdirs();
                // This is -1 when the server sends no length; then the check below skips progress
                // and only the final result is reported.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // Computed in long so done*100 cannot overflow; 4096 of 8192 bytes
                            // gives 50. It is copied to a final local because the runnable reads
                            // it later.
                            final int progress = (int) (done * 100 / total);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // A part-written file is removed so it cannot be taken for a whole download.
                    target.delete();
                    failed(listener);
                    return;
                }
                // Posted only after try-with-resources has closed both streams, so the file is
                // complete when the listener sees the path.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(target.getAbsolutePath());
                    }
                });
            }
        });
    }

    private void failed(final DownloadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure();
            }
        });
    }

    public interface DownloadListener {
        void onSuccess(String path);

        void onProgress(int progress);

        void onFailure();
    }
}
