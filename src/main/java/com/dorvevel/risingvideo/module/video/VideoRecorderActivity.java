/*
 * Runs the recording screen: it wires the buttons to a presenter that drives the camera, the
 * timeline and the saved output, and the presenter reports back through the view methods below.
 * The preview starts on each resume and pauses on each pause, together with the orientation
 * listener. The timeline is limited to between 10 and 60 seconds, recorded in parts that can be
 * removed. A saved result opens the editor with fixed output settings.
 */
package com.dorvevel.risingvideo.module.video;

import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.struct.common.CropKey;
import com.aliyun.struct.encoder.VideoCodecs;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.base.ui.callback.ConfirmCallback;
import com.dorvevel.risingvideo.module.video.bean.PublishEvent;
import com.dorvevel.risingvideo.module.video.orientation.OrientationListener;
import com.dorvevel.risingvideo.module.video.presenter.VideoRecordPresenter;
import com.dorvevel.risingvideo.module.video.view.VideoActionView;
import com.dorvevel.risingvideo.module.video.widget.RecordTimelineView;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.DialogUtil;
import com.dorvevel.risingvideo.utils.ToastUtil;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拍摄页面：分段录制10到60秒的视频，可切换摄像头、闪光灯和速度，回删最后一段，完成后进入编辑
 */
public class VideoRecorderActivity extends BaseMvpActivity<VideoRecordPresenter>
        implements VideoActionView, View.OnClickListener {

    /**
     * Parallel to RATE_VIEWS: the view at index i selects the rate at index i, so slow is 0.5,
     * normal is 1 and fast is 2.
     */
    private static final float[] RATES = {0.5f, 1f, 2f};
    private static final int[] RATE_VIEWS = {R.id.tv_rate_slow, R.id.tv_rate_normal, R.id.tv_rate_fast};

    private GLSurfaceView preview;
    private RecordTimelineView timeline;
    private TextView remaining;
    private View record;
    private View flash;
    private OrientationListener orientation;
    // The first tap on delete marks the last part, the second deletes it.
    private boolean lastPartMarked;

    @Override
    public VideoRecordPresenter createPresenter() {
        return new VideoRecordPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_recorder;
    }

    @Override
    protected boolean keepScreenOn() {
        return true;
    }

    @Override
    public void initViews() {
        preview = (GLSurfaceView) findViewById(R.id.sv_preview);
        timeline = (RecordTimelineView) findViewById(R.id.v_timeline);
        remaining = (TextView) findViewById(R.id.tv_remaining);
        record = findViewById(R.id.iv_record);
        flash = findViewById(R.id.iv_flash);
        // Limits are in milliseconds: 60 s at most and 10 s at least.
        timeline.setMaxDuration(60000);
        timeline.setMinDuration(10000);
        timeline.setColors(R.color.colorAccent, R.color.color_ffffff, R.color.color_999999, R.color.color_3e3d53);
        // The presenter gets the timeline and the orientation listener here, before onResume
        // starts the preview.
        getPresenter().setTimelineView(timeline);
        orientation = new OrientationListener(this);
        getPresenter().setOrientationDetector(orientation);
        preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getPresenter().handleTouch(event);
                // Consumes every touch on the preview, so the presenter sees the whole gesture.
                return true;
            }
        });
        for (int id : new int[]{R.id.iv_close, R.id.iv_switch_camera, R.id.iv_flash, R.id.iv_record,
                R.id.iv_delete, R.id.tv_next, R.id.tv_import, R.id.tv_rate_slow, R.id.tv_rate_normal, R.id.tv_rate_fast}) {
            findViewById(id).setOnClickListener(this);
        }
        // Only the selection is set here; no rate is passed to the presenter.
        findViewById(R.id.tv_rate_normal).setSelected(true);
        // Shows the full 60.0s as remaining before any recording.
        setMaxDuration(60000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().startPreview(preview);
        // Checked again on each resume; the button is hidden when hasMultipleCameras is false.
        findViewById(R.id.iv_switch_camera).setVisibility(getPresenter().hasMultipleCameras() ? View.VISIBLE : View.GONE);
        orientation.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().pausePreview();
        orientation.disable();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            onBackPressed();
        } else if (id == R.id.iv_switch_camera) {
            getPresenter().switchCamera();
        } else if (id == R.id.iv_flash) {
            getPresenter().toggleFlash();
        } else if (id == R.id.iv_record) {
            // Recording restarts the delete sequence, so the next delete tap calls undoLastClip
            // again.
            lastPartMarked = false;
            getPresenter().toggleRecording();
        } else if (id == R.id.iv_delete) {
            // Taps alternate, because the flag flips after each one: the first calls undoLastClip,
            // the next calls deleteLastPart, and then it starts over.
            if (lastPartMarked) {
                getPresenter().deleteLastPart();
            } else {
                getPresenter().undoLastClip();
            }
            lastPartMarked = !lastPartMarked;
        } else if (id == R.id.tv_next) {
            getPresenter().finishRecording();
        } else if (id == R.id.tv_import) {
            ActivityNavigator.getInstance().startActivity(this, VideoImportActivity.class, null, false);
        } else {
            // Only rate views reach this branch, since click listeners are set only on the listed
            // ids; afterwards exactly one rate view is selected.
            for (int i = 0; i < RATE_VIEWS.length; i++) {
                findViewById(RATE_VIEWS[i]).setSelected(RATE_VIEWS[i] == id);
                if (RATE_VIEWS[i] == id) {
                    getPresenter().setRecordRate(RATES[i]);
                }
            }
        }
    }

    /**
     * Leaving with recorded parts asks first, and then drops them.
     */
    @Override
    public void onBackPressed() {
        // Leaves at once when the presenter reports recording in progress or nothing recorded.
        if (getPresenter().isRecordingOrEmpty()) {
            super.onBackPressed();
            return;
        }
        DialogUtil.showDialog(R.string.video_record, R.string.video_record_exit_hint, R.string.confirm,
                R.string.cancel, true, new ConfirmCallback() {
                    @Override
                    public void onChanged(boolean confirm) {
                        if (confirm) {
                            // Parts are deleted before finish; cancelling keeps both the parts and
                            // the screen.
                            getPresenter().deleteAllParts();
                            finish();
                        }
                    }
                });
    }

    @Override
    public void showTimer() {
        remaining.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    public void resetState() {
        record.setSelected(false);
    }

    @Override
    public void showTimeline() {
        timeline.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMaxDuration(long maxDuration) {
        setRemaining(maxDuration);
    }

    @Override
    public void setRemaining(long remainingTime) {
        // Negative times show as zero: 12340 ms shows 12.3s and -200 shows 0.0s. Locale.US keeps
        // the decimal point whatever the device locale.
        remaining.setText(String.format(Locale.US, "%.1fs", Math.max(0, remainingTime) / 1000f));
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
        // Enabled tracks whether the flash can be used; selected, set below, tracks whether the
        // torch is on.
        flash.setEnabled(enabled);
    }

    @Override
    public void setTorchEnabled(boolean enabled) {
        flash.setSelected(enabled);
    }

    @Override
    public void showProgress() {
        // The record button's selected state shows that recording is in progress; resetState and
        // hideProgress clear it.
        record.setSelected(true);
    }

    @Override
    public void hideProgress() {
        record.setSelected(false);
    }

    /**
     * A saved recording opens the editor with the project and the output settings.
     */
    @Override
    public void onVideoSaved(boolean success, String message, Uri outputUri) {
        // On failure only the message is shown, and the screen stays.
        if (!success) {
            ToastUtil.show(ToastUtil.Result.ERROR, message);
            return;
        }
        // At 25 fps, a GOP of 5 * 25 = 125 frames puts a key frame every 5 seconds.
        AliyunVideoParam param = new AliyunVideoParam.Builder()
                .frameRate(25)
                .gop(5 * 25)
                .crf(25)
                .bitrate(0)
                .videoQuality(Constants.CacheConfig.VIDEO_QUALITY)
                .scaleMode(CropKey.SCALE_FILL)
                .outputWidth(Constants.CacheConfig.VIDEO_WIDTH)
                .outputHeight(Constants.CacheConfig.VIDEO_HEIGHT)
                .videoCodec(VideoCodecs.H264_HARDWARE)
                .build();
        Bundle bundle = new Bundle();
        // The editor gets the recorded file's uri under "uri" and the settings under "param".
        bundle.putParcelable("uri", outputUri);
        bundle.putSerializable("param", param);
        ActivityNavigator.getInstance().startActivity(this, VideoEditorActivity.class, bundle, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent event) {
        // Closes once a publish event arrives, delivered on the main thread.
        finish();
    }
}
