/*
 * Runs the segmented camera recording screen on the Aliyun recorder. startPreview creates the
 * recorder lazily from a GLSurfaceView and wires its frame, texture and record callbacks, which
 * post timeline, remaining-time and finish updates to mainHandler. toggleRecording starts or stops
 * one clip in the video cache directory, and the clip manager keeps parts between 10 and 60
 * seconds in total; deleteLastPart, deleteAllParts and finishRecording act on those parts, the
 * last handing back a Uri for editing. Two-finger gestures zoom and single taps focus. While
 * recording is true, camera switching, flash, rate and part deletion are refused. detachView drops
 * pending posts and destroys the recorder.
 */
package com.dorvevel.risingvideo.module.video.presenter;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.video.VideoRecorderActivity;
import com.dorvevel.risingvideo.module.video.orientation.OrientationListener;
import com.dorvevel.risingvideo.module.video.widget.RecordTimelineView;
import com.dorvevel.risingvideo.utils.StorageUtils;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.io.File;
import java.util.List;

/**
 * 视频录制逻辑处理类
 *
 */
public class VideoRecordPresenter extends BasePresenter<VideoRecorderActivity> {

    /**
     * Stays null before startPreview and when the creator returns no instance; public methods
     * check it before use.
     */
    private AliyunIRecorder recorder;
    private AliyunIClipManager clipManager;
    /**
     * True from toggleRecording's start until onRecordFinished runs on the main thread.
     */
    private boolean recording;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by onMaxDuration, cleared by both delete methods; when set, onComplete finishes the
     * recording automatically.
     */
    private boolean maxDurationReached;
    /**
     * Local mirror of the recorder's camera, updated from switchCamera's return value; flash is
     * only offered for BACK.
     */
    private CameraType cameraType = CameraType.BACK;
    /**
     * The user's flash choice; the torch is only lit while a clip records.
     */
    private FlashType flashType = FlashType.OFF;
    private RecordTimelineView timelineView;
    /**
     * Zoom kept within 0 to 1 and re-applied on each startPreview so the level survives preview
     * restarts.
     */
    private float zoomLevel;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private OrientationListener orientationDetector;
    /**
     * Scale factor seen at the previous gesture step, used to turn the detector's running factor
     * into a step delta.
     */
    private float lastScaleFactor;
    /**
     * Three states: null before any frame or failure, true after openFailed, false after a frame
     * arrives; each callback acts only when the state changes.
     */
    private Boolean cameraFailed = null;

    private void initRecorder(final GLSurfaceView surfaceView) {
        // With no instance the loading dialog closes; recorder stays null, so the next
        // startPreview tries again.
        this.recorder = AliyunRecorderCreator.getRecorderInstance(view);
        if (recorder == null) {
            view.dismissLoading();
            return;
        }
        recorder.setDisplayView(surfaceView);
        recorder.setCamera(this.cameraType);
        recorder.setRotation(90);
        recorder.setFocusMode(1);
        recorder.setVideoQuality(Constants.CacheConfig.VIDEO_QUALITY);
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setVideoWidth(Constants.CacheConfig.VIDEO_WIDTH);
        mediaInfo.setVideoHeight(Constants.CacheConfig.VIDEO_HEIGHT);
        mediaInfo.setHWAutoSize(true);
        recorder.setMediaInfo(mediaInfo);
        recorder.setOnFrameCallback(new OnFrameCallBack() {
            @Override
            public void onFrameBack(byte[] bytes, int width, int height, Camera.CameraInfo info) {
                // cameraFailed starts null, so the first frame always triggers showTimer;
                // afterwards it only fires again after a failure, not on every frame.
                if (cameraFailed == null || cameraFailed) {
                    cameraFailed = false;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showTimer();
                        }
                    });
                }
            }

            @Override
            public Camera.Size onChoosePreviewSize(List<Camera.Size> list, Camera.Size size) {
                return null;
            }

            @Override
            public void openFailed() {
                // Mirrors onFrameBack: only the first failure, or a failure after frames had been
                // arriving, closes the loading dialog.
                if (cameraFailed == null || !cameraFailed) {
                    cameraFailed = true;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissLoading();
                        }
                    });
                }
            }
        });
        recorder.setOnTextureIdCallback(new OnTextureIdCallBack() {
            @Override
            public int onTextureIdBack(int textureId, int width, int height, float[] floats) {
                // Both texture callbacks return the id they receive, adding no processing of their
                // own.
                return textureId;
            }

            @Override
            public int onScaledIdBack(int textureId, int width, int height, float[] floats) {
                return textureId;
            }
        });
        recorder.setRecordCallback(new RecordCallback() {
            @Override
            public void onComplete(boolean validClip, long clipDuration) {
                // onRecordFinished posts first, so when the max-duration runnable runs after it,
                // recording is already false and finishRecording's guard passes.
                onRecordFinished(validClip, clipDuration);
                if (maxDurationReached) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.resetState();
                            finishRecording();

                        }
                    });
                }
            }

            @Override
            public void onFinish(String outputPath) {
            }

            @Override
            public void onProgress(final long duration) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (timelineView != null) {
                            timelineView.setDuration((int) duration);
                        }
                        // Remaining time counts stored parts plus the clip in progress, e.g. 60000
                        // − (25000 + 5000) = 30000 ms.
                        view.setRemaining(clipManager.getMaxDuration() - (clipManager.getDuration() + duration));
                    }
                });
            }

            @Override
            public void onMaxDuration() {
                maxDurationReached = true;
            }

            @Override
            public void onError(int errorCode) {
                // An error is treated like a discarded clip: the timeline's current clip resets to
                // 0.
                onRecordFinished(false, 0);
            }

            @Override
            public void onInitReady() {
            }

            @Override
            public void onDrawReady() {
            }

            @Override
            public void onPictureBack(Bitmap bitmap) {
            }

            @Override
            public void onPictureDataBack(byte[] bytes) {
            }
        });
        clipManager = recorder.getClipManager();
        // Limits are in milliseconds: 10 s minimum, 60 s maximum; the too-short message in
        // finishRecording passes the same 10.
        clipManager.setMinDuration(10000);
        clipManager.setMaxDuration(60000);

        //双指缩放变焦，单击对焦
        scaleDetector = new ScaleGestureDetector(view, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                lastScaleFactor = detector.getScaleFactor();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom moves by the change in scale factor, e.g. a factor rising from 1.0 to 1.2
                // adds 0.2, then clamps to 0 to 1.
                float delta = detector.getScaleFactor() - lastScaleFactor;
                zoomLevel = (zoomLevel + delta);
                lastScaleFactor = detector.getScaleFactor();
                if (zoomLevel < 0) {
                    zoomLevel = 0;
                }
                if (zoomLevel > 1) {
                    zoomLevel = 1;
                }
                recorder.setZoom(zoomLevel);
                // Returning false means the event is not handled, so the detector keeps measuring
                // against the span at onScaleBegin; the factor is then cumulative, which is why
                // only its change since the last step is added.
                return false;
            }
        });
        gestureDetector = new GestureDetector(view, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Focus point in fractions of the view, e.g. a tap at (540, 960) on a 1080×1920
                // surface gives (0.5, 0.5).
                recorder.setFocus(e.getX() / surfaceView.getWidth(), e.getY() / surfaceView.getHeight());
                return false;
            }
        });
    }

    public void handleTouch(MotionEvent event) {
        // The detectors are made with the recorder, so without one there is nothing to zoom or focus.
        if (recorder == null) {
            return;
        }
        // Two or more pointers go to pinch zoom, a single pointer to tap-to-focus.
        if (event.getPointerCount() >= 2) {
            scaleDetector.onTouchEvent(event);
        } else {
            gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * 打开录制预览
     */
    public void startPreview(GLSurfaceView surfaceView) {
        // A null surface does nothing, since the recorder cannot be created without a display
        // view.
        if (surfaceView != null) {
            if (recorder == null) {
                initRecorder(surfaceView);
            }
            if (recorder != null) {
                recorder.startPreview();
                // Restores the kept zoom after every preview start.
                recorder.setZoom(zoomLevel);
            }
        }
    }

    /**
     * 关闭摄像头
     */
    public void pausePreview() {
        if (recorder != null) {
            if (recording) {
                // An in-progress clip is cancelled before the camera stops.
                recorder.cancelRecording();
            }
            recorder.stopPreview();
        }
    }

    public void restartPreview() {
        if (recorder != null) {
            recorder.stopPreview();
            // Preview starts again one second later; detachView removes this pending task.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recorder.startPreview();
                }
            }, 1000);
        }
    }

    /**
     * 录制结束
     */
    private void onRecordFinished(final boolean success, final long duration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A kept clip becomes a fixed segment on the timeline; a failed one clears the
                // in-progress length.
                if (success) {
                    if (timelineView != null) {
                        timelineView.setDuration((int) duration);
                        timelineView.addSegmentBreak();
                    }
                } else {
                    if (timelineView != null) {
                        timelineView.setDuration(0);
                    }
                }
                //设置剩余时间
                view.setRemaining((long) (clipManager.getMaxDuration() - clipManager.getDuration()));
                // recording is cleared only here, after the clip's outcome is shown, so the flags
                // and the timeline change together.
                recording = false;
                // Turns the torch lit at recording start back off.
                if (flashType == FlashType.ON && recorder != null) {
                    recorder.setLight(FlashType.OFF);
                }
                view.hideProgress();
            }
        });
    }

    /**
     * 是否正在录制
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * 是否正在录制或者为空
     */
    public boolean isRecordingOrEmpty() {
        // True whenever there is nothing finishable: recording, no recorder or clip manager, no
        // parts, or zero total length.
        return this.recording || recorder == null || this.clipManager == null || this.clipManager.getPartCount() == 0 || clipManager.getDuration() == 0;
    }

    public boolean isMaxDurationReached() {
        return maxDurationReached;
    }

    /**
     * 是否支持多个摄像头
     */
    public boolean hasMultipleCameras() {
        return recorder != null && recorder.getCameraCount() > 1;
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        if (hasMultipleCameras() && !recording) {
            // switchCamera returns the new camera's type number, mapped back to BACK or FRONT; an
            // unmatched value keeps the previous type.
            int type = recorder.switchCamera();
            if (type == CameraType.BACK.getType()) {
                this.cameraType = CameraType.BACK;
            } else if (type == CameraType.FRONT.getType()) {
                this.cameraType = CameraType.FRONT;
            }
            view.setFlashEnabled(this.cameraType == CameraType.BACK);
        }
    }

    /**
     * 切换闪光灯
     */
    public void toggleFlash() {
        // Only the stored choice and the button change here; toggleRecording lights the torch when
        // the next clip starts.
        if (this.cameraType == CameraType.BACK && !recording) {
            if (this.flashType == FlashType.OFF) {
                this.flashType = FlashType.ON;
            } else {
                this.flashType = FlashType.OFF;
            }
            view.setTorchEnabled(this.flashType == FlashType.ON);
        }
    }

    /**
     * 设置录制速度
     */
    public void setRecordRate(float speed) {
        if (recorder != null && !recording) {
            recorder.setRate(speed);
        }
    }

    public void setTimelineView(RecordTimelineView timelineView) {
        this.timelineView = timelineView;
    }

    /**
     * 计算视频旋转角度
     */
    private int computeRotation() {
        // Maps device orientation to a rotation: 0–44 or 315 and up give 90, 45–134 give 180,
        // 135–224 give 270, 225–314 give 0; without a detector the result is 0.
        int rotation = 0;
        if (orientationDetector != null) {
            int orientate = orientationDetector.getOrientation();
            int temp = 90;
            if (45 <= orientate && orientate < 135) {
                temp = 180;
            }
            if (135 <= orientate && orientate < 225) {
                temp = 270;
            }
            if (orientate >= 225 && orientate < 315) {
                temp = 0;
            }
            rotation = temp;
            // Front camera mirrors nonzero angles: 90 becomes 270, 270 becomes 90, 180 stays 180.
            if (this.cameraType == CameraType.FRONT && rotation != 0) {
                rotation = 360 - rotation;
            }
        }
        Log.d("MyOrientationDetector", "generated rotation ..." + rotation);
        return rotation;
    }

    public void setOrientationDetector(OrientationListener detector) {
        this.orientationDetector = detector;
        // The callback is set but has no body.
        this.orientationDetector.setCallback(new OrientationListener.OrientationCallback() {
            @Override
            public void onOrientationChanged() {
            }
        });
    }

    /**
     * 开始或者停止录制
     */
    public void toggleRecording() {
        if (recorder != null) {
            view.showTimeline();
            if (recording) {
                recorder.stopRecording();
            } else {
                // At least 50,000,000 bytes of free space are required before a clip starts.
                if (StorageUtils.getAvailableSize() < 50000000L) {
                    view.showError(view.getString(R.string.video_record_disk_empty));
                    return;
                }
                // With the stored parts already at the maximum, the error shows the limit in
                // seconds, e.g. 60000 / 1000 = 60.
                if (clipManager != null && clipManager.getDuration() >= clipManager.getMaxDuration()) {
                    view.showError(String.format(view.getString(R.string.video_record_time_out), clipManager.getMaxDuration() / 1000));
                } else {
                    File videoDir = new File(Constants.CacheConfig.VIDEO_CACHE_DIR);
                    if (!videoDir.exists()) {
                        videoDir.mkdirs();
                    }
                    // Checked again after mkdirs, so a directory that could not be created stops
                    // the start.
                    if (!videoDir.exists()) {
                        view.showError(view.getString(R.string.video_record_disk_empty));
                        return;
                    }
                    // Each clip gets its own file named by the current millisecond time.
                    String path = Constants.CacheConfig.VIDEO_CACHE_DIR + File.separator + System.currentTimeMillis() + ".mp4";
                    recorder.setOutputPath(path);
                    // Flag set before startRecording so the control guards apply as soon as
                    // recording starts.
                    recording = true;
                    view.showProgress();
                    recorder.startRecording();

                    if (flashType == FlashType.ON) {
                        recorder.setLight(FlashType.TORCH);
                    }
                }
            }
        }
    }

    /**
     * 撤消视频片段
     */
    public void undoLastClip() {
        // Only marks the last segment on the timeline; no part is removed from the clip manager.
        if (!recording && timelineView != null && timelineView.getClipCount() > 0) {
            timelineView.markLastSelected();
        }
    }

    /**
     * 删除视频上一个片段
     */
    public void deleteLastPart() {
        if (!recording && clipManager != null && timelineView != null && timelineView.getClipCount() > 0) {
            timelineView.removeLastSegment();
            // Timeline and clip manager drop their last part together, then the remaining time is
            // recomputed, e.g. 60000 − 25000 = 35000 ms.
            clipManager.deletePart();
            maxDurationReached = false;
            view.setMaxDuration(clipManager.getMaxDuration() - clipManager.getDuration());
        }
    }

    /**
     * 删除视频所有片段
     */
    public void deleteAllParts() {
        if (!recording && recorder != null && clipManager != null) {
            clipManager.deleteAllPart();
            maxDurationReached = false;
            // With every part gone the whole maximum is available again.
            view.setMaxDuration(clipManager.getMaxDuration());
        }
    }

    /**
     * 完成视频录制
     */
    public void finishRecording() {
        if (!recording && recorder != null && clipManager != null) {
            // No parts, or parts with zero total length, count as an empty recording.
            if (clipManager.getPartCount() == 0 || clipManager.getDuration() == 0) {
                view.onVideoSaved(false, view.getString(R.string.video_record_empty), null);
            } else {
                // Below the 10 s minimum nothing is merged and the view is told why.
                if (clipManager.getDuration() < clipManager.getMinDuration()) {
                    view.onVideoSaved(false, String.format(view.getString(R.string.video_record_too_short), 10), null);
                } else {
                    // The recorder merges the parts for editing; a null Uri is reported as a
                    // failure.
                    Uri captureUri = recorder.finishRecordingForEdit();
                    if (captureUri == null) {
                        view.onVideoSaved(false, view.getString(R.string.video_record_uri_fail), null);
                    } else {
                        view.onVideoSaved(true, null, captureUri);
                    }
                }
            }
        }
    }

    @Override
    public void detachView() {
        // A delayed preview restart must not reach the destroyed recorder.
        mainHandler.removeCallbacksAndMessages(null);
        if (recorder != null) {
            recorder.destroy();
        }
        // Releases the creator's shared instance as well, so the next screen gets a new one.
        AliyunRecorderCreator.destroyRecorderInstance();
        super.detachView();
    }
}
