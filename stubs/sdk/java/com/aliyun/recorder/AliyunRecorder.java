// Stand-in for Aliyun's short-video SDK: the camera recorder. There is no camera or encoder here:
// the preview reports one frame when it starts, and a recording is timed on the main looper's
// clock (scaled by the rate), ticking onProgress every 100 ms. Stopping writes the clip file at the
// output path and adds it to the clip manager, then reports onComplete and onFinish; reaching the
// maximum length reports onMaxDuration and stops. finishRecordingForEdit writes the project file
// of the clips for the editor.
package com.aliyun.recorder;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.common.project.ProjectConfig;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class AliyunRecorder implements AliyunIRecorder {
    private static final int CAMERAS = 2;
    private static final long TICK_MS = 100;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ClipManager clipManager = new ClipManager();
    private CameraType camera = CameraType.BACK;
    private FlashType light = FlashType.OFF;
    private MediaInfo mediaInfo = new MediaInfo();
    private OnFrameCallBack frameCallback;
    private RecordCallback recordCallback;
    private boolean previewing;
    private boolean recording;
    private String outputPath;
    private float rate = 1f;
    private float zoom;
    private long startedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long duration = current();
            if (recordCallback != null) {
                recordCallback.onProgress(duration);
            }
            if (clipManager.getDuration() + duration >= clipManager.getMaxDuration()) {
                if (recordCallback != null) {
                    recordCallback.onMaxDuration();
                }
                stopRecording();
            } else {
                main.postDelayed(this, TICK_MS);
            }
        }
    };

    AliyunRecorder(Context context) {
    }

    private long current() {
        long elapsed = (long) ((SystemClock.uptimeMillis() - startedAt) / rate);
        return Math.min(elapsed, clipManager.getMaxDuration() - clipManager.getDuration());
    }

    @Override
    public void setDisplayView(GLSurfaceView view) {
    }

    @Override
    public void setCamera(CameraType type) {
        camera = type;
    }

    @Override
    public void setRotation(int rotation) {
    }

    @Override
    public void setFocusMode(int mode) {
    }

    @Override
    public void setVideoQuality(VideoQuality quality) {
    }

    @Override
    public void setMediaInfo(MediaInfo info) {
        mediaInfo = info;
    }

    @Override
    public void setOnFrameCallback(OnFrameCallBack callback) {
        frameCallback = callback;
    }

    @Override
    public void setOnTextureIdCallback(OnTextureIdCallBack callback) {
    }

    @Override
    public void setRecordCallback(RecordCallback callback) {
        recordCallback = callback;
    }

    @Override
    public AliyunIClipManager getClipManager() {
        return clipManager;
    }

    @Override
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public void setFocus(float x, float y) {
    }

    @Override
    public void startPreview() {
        previewing = true;
        if (frameCallback != null) {
            // Reports a single empty frame with null as the last argument, while the SDK passes
            // each camera frame's data.
            frameCallback.onFrameBack(new byte[0], mediaInfo.getVideoWidth(), mediaInfo.getVideoHeight(), null);
        }
    }

    @Override
    public void stopPreview() {
        previewing = false;
    }

    @Override
    public void setLight(FlashType type) {
        light = type;
    }

    @Override
    public int getCameraCount() {
        // Fixed at two, while the SDK reports the device's cameras.
        return CAMERAS;
    }

    @Override
    public int switchCamera() {
        // Toggles the stored type only, while the SDK also opens the other camera.
        camera = camera == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
        return camera.getType();
    }

    @Override
    public void setRate(float rate) {
        this.rate = rate;
    }

    @Override
    public void setOutputPath(String path) {
        outputPath = path;
    }

    @Override
    public void startRecording() {
        if (recording || outputPath == null) {
            return;
        }
        recording = true;
        startedAt = SystemClock.uptimeMillis();
        main.postDelayed(tick, TICK_MS);
    }

    @Override
    public void stopRecording() {
        if (!recording) {
            return;
        }
        long duration = current();
        recording = false;
        main.removeCallbacks(tick);
        boolean valid = duration > 0 && ProjectConfig.writeClip(outputPath, duration);
        if (valid) {
            clipManager.parts.add(new ProjectConfig.Clip(outputPath, 0, duration));
        }
        if (recordCallback != null) {
            recordCallback.onComplete(valid, valid ? duration : 0);
            if (valid) {
                recordCallback.onFinish(outputPath);
            }
        }
    }

    @Override
    public void cancelRecording() {
        if (recording) {
            recording = false;
            main.removeCallbacks(tick);
            if (recordCallback != null) {
                recordCallback.onComplete(false, 0);
            }
        }
    }

    @Override
    public Uri finishRecordingForEdit() {
        ProjectConfig config = new ProjectConfig();
        config.width = mediaInfo.getVideoWidth();
        config.height = mediaInfo.getVideoHeight();
        config.clips.addAll(clipManager.parts);
        if (config.clips.isEmpty() || outputPath == null) {
            return null;
        }
        File project = config.write(new File(outputPath).getParentFile());
        return project == null ? null : Uri.fromFile(project);
    }

    @Override
    public void destroy() {
        cancelRecording();
        previewing = false;
    }

    static class ClipManager implements AliyunIClipManager {
        final List<ProjectConfig.Clip> parts = new ArrayList<>();
        private int min;
        private int max = Integer.MAX_VALUE;

        @Override
        public void setMinDuration(int millis) {
            min = millis;
        }

        @Override
        public void setMaxDuration(int millis) {
            max = millis;
        }

        @Override
        public int getMinDuration() {
            return min;
        }

        @Override
        public int getMaxDuration() {
            return max;
        }

        @Override
        public int getDuration() {
            int total = 0;
            for (ProjectConfig.Clip part : parts) {
                total += part.duration();
            }
            return total;
        }

        @Override
        public int getPartCount() {
            return parts.size();
        }

        @Override
        public void deletePart() {
            if (!parts.isEmpty()) {
                new File(parts.remove(parts.size() - 1).path).delete();
            }
        }

        @Override
        public void deleteAllPart() {
            while (!parts.isEmpty()) {
                deletePart();
            }
        }
    }
}
