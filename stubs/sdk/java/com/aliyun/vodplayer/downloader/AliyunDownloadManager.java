// Stand-in for Aliyun's VOD downloader SDK. prepareDownloadMedia asks the VOD service
// (stubs/server) for the video with the STS credentials, asking the refresh callback for new ones
// once when they are refused; startDownloadMedia fetches the file into the configured folder on a
// worker thread with progress. Callbacks come on the main thread, in the SDK's order: onPrepared,
// onStart, onProgress..., onCompletion, or onError.
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.vod.common.VodServer;
import com.aliyun.vod.common.httpfinal.QupaiHttpFinal;
import com.aliyun.vodplayer.media.AliyunVidSts;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class AliyunDownloadManager {
    private static AliyunDownloadManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadInfoListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AliyunDownloadMediaInfo> medias = new ArrayList<>();
    private AliyunDownloadConfig config = new AliyunDownloadConfig();
    private AliyunRefreshStsCallback refreshStsCallback;

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunDownloadManager();
        }
        return instance;
    }

    public void setDownloadConfig(AliyunDownloadConfig config) {
        this.config = config;
    }

    public void setRefreshStsCallback(AliyunRefreshStsCallback callback) {
        this.refreshStsCallback = callback;
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.add(listener);
    }

    public void clearDownloadInfoListener() {
        listeners.clear();
    }

    public void prepareDownloadMedia(final AliyunVidSts vidSts) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AliyunVidSts sts = vidSts;
                try {
                    JSONObject data;
                    try {
                        data = VodServer.get("play?" + sts.toQuery());
                    } catch (VodServer.VodException e) {
                        if (e.code != VodServer.ERROR_AUTH_EXPIRED || refreshStsCallback == null) {
                            throw e;
                        }
                        // Quality, format, title and the encryption flag are fixed values here,
                        // while the SDK passes those of the media being prepared to the refresh
                        // callback.
                        sts = refreshStsCallback.refreshSts(vidSts.getVid(), "SD", "mp4", "", false);
                        if (sts == null) {
                            throw e;
                        }
                        data = VodServer.get("play?" + sts.toQuery());
                    }
                    String path = new File(config.getDownloadDir(), sts.getVid() + ".mp4").getAbsolutePath();
                    // Only one MP4 entry is prepared per vid, sized from the service's reply; the
                    // SDK's onPrepared lists an entry for each quality and format the video is
                    // offered in.
                    final List<AliyunDownloadMediaInfo> infos = Collections.singletonList(
                            new AliyunDownloadMediaInfo(sts, path, data.optLong("size")));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            for (AliyunDownloadInfoListener l : listeners) {
                                l.onPrepared(infos);
                            }
                        }
                    });
                } catch (VodServer.VodException e) {
                    error(new AliyunDownloadMediaInfo(vidSts, null, 0), e.code, e.getMessage());
                }
            }
        }, "AliyunDownload-prepare").start();
    }

    public synchronized void addDownloadMedia(AliyunDownloadMediaInfo info) {
        if (!medias.contains(info)) {
            medias.add(info);
        }
    }

    public void startDownloadMedia(final AliyunDownloadMediaInfo info) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AliyunDownloadInfoListener l : listeners) {
                    l.onStart(info);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        }, "AliyunDownload-file").start();
    }

    private void download(final AliyunDownloadMediaInfo info) {
        Request request = new Request.Builder().url(VodServer.url("file?" + info.getVidSts().toQuery())).build();
        File target = new File(info.getSavePath());
        target.getParentFile().mkdirs();
        try (Response response = QupaiHttpFinal.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                error(info, response.code() == 403 ? VodServer.ERROR_AUTH_EXPIRED : VodServer.ERROR_NETWORK,
                        response.message());
                return;
            }
            long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                int last = -1;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        info.setProgress(percent);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                for (AliyunDownloadInfoListener l : listeners) {
                                    l.onProgress(info, percent);
                                }
                            }
                        });
                    }
                }
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (AliyunDownloadInfoListener l : listeners) {
                        l.onCompletion(info);
                    }
                }
            });
        } catch (IOException e) {
            target.delete();
            error(info, VodServer.ERROR_NETWORK, String.valueOf(e.getMessage()));
        }
    }

    private void error(final AliyunDownloadMediaInfo info, final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AliyunDownloadInfoListener l : listeners) {
                    // The request id is always empty in this stub, whereas the SDK hands on the id
                    // of the failed service request.
                    l.onError(info, code, message, "");
                }
            }
        });
    }

    /** Drops the download and its cached file. */
    public synchronized void removeDownloadMedia(AliyunDownloadMediaInfo info) {
        medias.remove(info);
        if (info != null && info.getSavePath() != null) {
            new File(info.getSavePath()).delete();
        }
    }
}
