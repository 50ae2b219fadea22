// Stand-in for Aliyun's VOD player SDK. The decoder and renderer are not rebuilt: prepareAsync
// asks the VOD service (stubs/server) for the video with the STS credentials on a worker thread,
// then reports onPrepared, and with auto play starts at once and reports the first frame; a
// refused token comes back as onError(4002). The play state (started, paused, stopped) is kept as
// a real player keeps it. Callbacks come on the main thread.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.vod.common.VodServer;

import org.json.JSONObject;

public class AliyunVodPlayer implements IAliyunVodPlayer {

    private enum State { IDLE, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, RELEASED }

    private final Handler main = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private boolean autoPlay;
    private boolean circlePlay;
    private VideoScalingMode scalingMode = VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private String cacheDir;
    private Surface surface;
    private AliyunMediaInfo mediaInfo;
    private OnPreparedListener preparedListener;
    private OnFirstFrameStartListener firstFrameListener;
    private OnErrorListener errorListener;
    private int generation;

    public AliyunVodPlayer(Context context) {
    }

    public void setSurface(Surface surface) {
        // The surface is only kept and nothing is drawn on it, unlike the SDK, which renders the
        // video onto it.
        this.surface = surface;
    }

    public void surfaceChanged() {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
        this.scalingMode = mode;
    }

    public void setPlayingCache(boolean enable, String dir, int maxSeconds, long maxSizeMb) {
        // maxSeconds and maxSizeMb are ignored and nothing reads cacheDir, so no media is cached,
        // unlike the SDK, which keeps played media in dir within those limits.
        this.cacheDir = enable ? dir : null;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        this.firstFrameListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void prepareAsync(final AliyunVidSts vidSts) {
        if (state == State.RELEASED) {
            return;
        }
        state = State.PREPARING;
        final int current = ++generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = VodServer.get("play?" + vidSts.toQuery());
                    final AliyunMediaInfo info = new AliyunMediaInfo(data.optString("videoId"),
                            data.optString("url"), data.optLong("duration"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onPrepared(current, info);
                        }
                    });
                } catch (final VodServer.VodException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (current == generation && state == State.PREPARING) {
                                state = State.IDLE;
                                if (errorListener != null) {
                                    errorListener.onError(e.code, 0, e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
        }, "AliyunVodPlayer-prepare").start();
    }

    private void onPrepared(int current, AliyunMediaInfo info) {
        if (current != generation || state != State.PREPARING) {
            return;
        }
        mediaInfo = info;
        state = State.PREPARED;
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        if (autoPlay && state == State.PREPARED) {
            start();
        }
    }

    public void start() {
        if (state == State.PREPARED || state == State.PAUSED || state == State.STOPPED) {
            boolean first = state == State.PREPARED;
            state = State.STARTED;
            // Reported as soon as play starts, with nothing decoded, whereas the SDK reports it
            // once the first frame is rendered.
            if (first && firstFrameListener != null) {
                firstFrameListener.onFirstFrameStart();
            }
        }
    }

    public void pause() {
        if (state == State.STARTED) {
            state = State.PAUSED;
        }
    }

    public void resume() {
        if (state == State.PAUSED) {
            state = State.STARTED;
        }
    }

    public void stop() {
        if (state == State.STARTED || state == State.PAUSED) {
            state = State.STOPPED;
        }
    }

    public void reset() {
        if (state != State.RELEASED) {
            generation++;
            state = State.IDLE;
            mediaInfo = null;
        }
    }

    public void release() {
        generation++;
        state = State.RELEASED;
        surface = null;
    }

    public boolean isPlaying() {
        return state == State.STARTED;
    }

    public AliyunMediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
