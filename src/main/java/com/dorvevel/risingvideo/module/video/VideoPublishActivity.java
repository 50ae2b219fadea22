/*
 * Lets the user add an introduction, a scenic spot, a location and an album option to a recorded
 * video, then uploads and publishes it. The video, cover and music come in through intent extras.
 * The spot and location come back through onActivityResult. Publishing runs in two stages through
 * the presenter. confirmPublish starts the upload, and the presenter calls showUploadResult with
 * the uploaded URLs, which sends the publish request. showPublishSuccess then posts a
 * PublishEvent, and onPublishEvent deletes the local files and closes the screen. Leaving by Back
 * after confirming also deletes the files.
 */
package com.dorvevel.risingvideo.module.video;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.amap.api.services.core.PoiItem;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.base.ui.callback.ConfirmCallback;
import com.dorvevel.risingvideo.base.ui.widget.OptionView;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.mine.MineInfoEditorActivity;
import com.dorvevel.risingvideo.module.video.bean.PublishEvent;
import com.dorvevel.risingvideo.module.video.presenter.VideoPublishPresenter;
import com.dorvevel.risingvideo.module.video.view.VideoPublishView;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.DensityUtil;
import com.dorvevel.risingvideo.utils.DialogUtil;
import com.dorvevel.risingvideo.utils.ImageHelper;
import com.dorvevel.risingvideo.utils.StorageUtils;
import com.dorvevel.risingvideo.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPublishActivity extends BaseMvpActivity<VideoPublishPresenter> implements VideoPublishView {

    /**
     * Request codes that onActivityResult uses to tell the spot picker's result from the location
     * picker's.
     */
    static final int REQUEST_SPOT = 1;
    static final int REQUEST_LOCATION = 2;

    @BindView(R.id.tv_words_left)
    TextView mTvWordsLeft;
    @BindView(R.id.et_introduction)
    EditText mEtIntroduction;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.ov_view_spot)
    OptionView mOvSpot;
    @BindView(R.id.ov_location)
    OptionView mOvLocation;
    @BindView(R.id.cb_album)
    CheckBox mCbAlbum;

    String coverPath;
    String videoPath;
    Music music;
    PoiItem location;

    Dialog dialog;

    @Override
    public VideoPublishPresenter createPresenter() {
        return new VideoPublishPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_publish;
    }

    @Override
    public void initViews() {
        setTitleAction(R.mipmap.ic_arrow_left, R.string.video_publish);
        // Shows the full budget of 50 characters before anything is typed.
        mTvWordsLeft.setText(String.format(getString(R.string.mine_settings_feedback_left_words), 50));
    }

    @Override
    protected void onViewReady() {
        // The paths point to local files that this screen deletes once the video is published or
        // the user confirms leaving.
        videoPath = getIntent().getStringExtra("video");
        coverPath = getIntent().getStringExtra("cover");
        music = getIntent().getParcelableExtra("music");
        ImageHelper.loadRoundedImage(this, coverPath, mIvCover, DensityUtil.dp2px(this, 4.0F), R.mipmap.ic_music_cover_default);
    }

    @Override
    public void onBackPressed() {

        // Back never finishes directly; only a confirmed dialog deletes the two local files and
        // closes the screen, so a cancel keeps the draft.
        dialog = DialogUtil.showDialog(R.string.video_publish, R.string.video_publish_cancel_hint, R.string.confirm, R.string.cancel, false, new ConfirmCallback() {

            @Override
            public void onChanged(boolean confirmed) {
                if (confirmed) {
                    StorageUtils.deleteFile(videoPath);
                    StorageUtils.deleteFile(coverPath);
                    VideoPublishActivity.this.finish();
                }
            }

        });

    }

    @OnClick({R.id.iv_cover, R.id.ov_view_spot, R.id.ov_location, R.id.tv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cover:                                                                                 // 预览
                Bundle bundle1 = new Bundle();
                bundle1.putString("video", videoPath);
                ActivityNavigator.getInstance().startActivity(this, VideoPublishPreviewActivity.class, bundle1, true);
                break;
            case R.id.ov_view_spot:                                                                             // 景点
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 3);
                bundle2.putBoolean("local", true);
                ActivityNavigator.getInstance().startActivityForResult(this, MineInfoEditorActivity.class, bundle2, REQUEST_SPOT, true);
                break;
            case R.id.ov_location:                                                                              // 地址
                ActivityNavigator.getInstance().startActivityForResult(this, LocationActivity.class, null, REQUEST_LOCATION, true);
                break;
            case R.id.tv_publish:                                                                                 // 确认发布

                confirmPublish();

                break;
        }
    }

    @OnTextChanged(value = R.id.et_introduction, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable s) {
        // Recomputed after every edit from the full text length, e.g. 12 characters typed shows 38
        // left.
        mTvWordsLeft.setText(String.format(getString(R.string.mine_settings_feedback_left_words), 50 - s.toString().length()));
    }

    @Override
    public void showUploadResult(String videoUrl, String coverUrl) {
        // Reads the form at the moment the upload completes, so edits made during the upload are
        // the ones published.
        getPresenter().publishVideo(videoUrl, coverUrl, mEtIntroduction.getText().toString().trim(), mOvSpot.getContent(), location, music, mCbAlbum.isChecked());
    }

    @Override
    public void showPublishSuccess() {
        ToastUtil.show(ToastUtil.Result.SUCCESS, R.string.video_publish_success);
        // Subscribers to PublishEvent, including onPublishEvent here, delete the local files and
        // close this screen.
        EventBus.getDefault().post(new PublishEvent());
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SPOT:                      // 选择景点
                if (resultCode == RESULT_OK && data != null) {
                    mOvSpot.setContent(data.getStringExtra("content"));
                }
                break;
            case REQUEST_LOCATION:                  // 选择地址
                if (resultCode == RESULT_OK && data != null) {
                    location = data.getParcelableExtra("poi");
                    // A null place clears the shown text but still replaces any earlier selection.
                    mOvLocation.setContent(location == null ? "" : location.getTitle());
                }
                break;
            default:
                break;
        }

    }

    /**
     * 显示上传提示
     */
    private void confirmPublish() {
        // The introduction must be non-empty after trimming before the confirm dialog appears;
        // whitespace-only input gets an error toast.
        if (TextUtils.isEmpty(mEtIntroduction.getText().toString().trim())) {
            ToastUtil.show(ToastUtil.Result.ERROR, R.string.video_publish_introduction_error);
        } else {
            dialog = DialogUtil.showDialog(R.string.video_publish, R.string.video_publish_confirm, R.string.confirm, R.string.cancel, false, new ConfirmCallback() {
                @Override
                public void onChanged(boolean confirmed) {
                    if (confirmed) {
                        getPresenter().startUpload(videoPath, coverPath, "");
                    }
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent event) {
        StorageUtils.deleteFile(videoPath);
        StorageUtils.deleteFile(coverPath);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes and pauses the upload in step with the screen, so the presenter's upload only
        // runs while the activity is in the foreground.
        getPresenter().resumeUpload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().pauseUpload();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-open confirm dialog before the activity goes, so its window does not
        // outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        super.onDestroy();
    }

}
