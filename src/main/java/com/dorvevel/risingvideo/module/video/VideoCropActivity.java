/*
 * Lets the user pick a slice of a local video, then passes the cropped file to the editor. The
 * path and duration arrive as the "video" and "duration" extras. They go to CropPresenter together
 * with the TextureView, the slice seek bar and the frame strip, and the presenter drives preview
 * and trimming. The presenter answers through the view callbacks: setDuration relabels the picked
 * time, showCroppedVideo opens VideoEditorActivity, and failures become error toasts. Preview
 * playback stops in onPause and starts again in onResume, and a PublishEvent delivered on the main
 * thread closes this screen.
 */
package com.dorvevel.risingvideo.module.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.struct.common.AliyunVideoParam;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.module.video.bean.PublishEvent;
import com.dorvevel.risingvideo.module.video.presenter.CropPresenter;
import com.dorvevel.risingvideo.module.video.view.VideoRecordView;
import com.dorvevel.risingvideo.module.video.widget.HorizontalListView;
import com.dorvevel.risingvideo.module.video.widget.VideoSliceSeekBar;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.DensityUtil;
import com.dorvevel.risingvideo.utils.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCropActivity extends BaseMvpActivity<CropPresenter> implements VideoRecordView {

    @BindView(R.id.sv_video) TextureView mVideoView;
    @BindView(R.id.lv_frames) HorizontalListView mHorizontalListView;
    @BindView(R.id.sb_frames) VideoSliceSeekBar mVideoSliceSeekBar;
    @BindView(R.id.fl_frames) View mFramesView;
    @BindView(R.id.tv_time) TextView mTvTime;

    @Override
    public CropPresenter createPresenter() {
        return createCropPresenter();
    }

    @Override
    protected boolean hasStatusBarPadding() {
        return true;
    }

    public CropPresenter createCropPresenter() {
        return new CropPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_crop;
    }

    @Override
    public void initViews() {
        // frame strip: an eighth of the usable width plus padding
        int width = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 20);
        ViewGroup.LayoutParams layoutParams = mFramesView.getLayoutParams();
        // Integer division truncates the eighth, and the 20 + 10 dp padding is converted as a
        // single 30 dp value. If dp2px(20) gives 60 and dp2px(30) gives 90, then a 1080 px screen
        // gives width 1020 and a height of 127 + 90 = 217 px. The params object is changed in
        // place rather than set again.
        layoutParams.height = (width / 8) + DensityUtil.dp2px(this, 20 + 10);
    }

    @Override
    protected void onViewReady() {
        // VideoImportActivity.onItemClick writes these two keys. If the duration extra is missing
        // the presenter gets 0, and if the path is missing it gets null.
        getPresenter().setupCrop(
                mVideoView,
                getIntent().getStringExtra("video"),
                getIntent().getLongExtra("duration", 0),
                mVideoSliceSeekBar,
                mHorizontalListView);
    }

    /**
     * Back closes the screen without asking the presenter anything. Next starts the crop, whose
     * outcome comes back through showCroppedVideo or showError.
     */
    @OnClick({R.id.iv_back, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                getPresenter().confirmCrop();
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    public void setDuration(int duration) {
        // The picked-time string resource takes the int as its single format argument.
        mTvTime.setText(String.format(getString(R.string.video_crop_time_picked), duration));
    }

    @Override
    public void showCroppedVideo(String videoPath, AliyunVideoParam videoParam) {
        // The keys "uri" and "param" must match what VideoEditorActivity.initViews reads back.
        Uri uri = Uri.fromFile(new File(videoPath));
        Bundle bundle = new Bundle();
        bundle.putParcelable("uri", uri);
        bundle.putSerializable("param", videoParam);
        ActivityNavigator.getInstance().startActivity(this, VideoEditorActivity.class, bundle, true);
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and starting in onResume ties preview playback to the activity being in the
        // foreground.
        getPresenter().pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().startPlayback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent event) {
        finish();
    }
}
