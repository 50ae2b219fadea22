/*
 * Edits a cropped video before publishing. It reads the Uri and AliyunVideoParam that
 * VideoCropActivity passes in, hands them to VideoEditPresenter and starts the editor on a
 * SurfaceView. The music button opens MusicListActivity for a result, and the presenter then
 * applies the chosen Music and calls setMusic. setMusic shows the cover, sizes the title and spins
 * the disc with a looping ValueAnimator; starting, pausing and cancelling that animator also
 * switch the title's selected state. Next asks the presenter to compose, and showComposedVideo
 * opens VideoPublishActivity. Playback and the disc follow onResume and onPause, retry dialogs
 * handle playback failures, and a PublishEvent finishes the screen.
 */
package com.dorvevel.risingvideo.module.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.struct.common.AliyunVideoParam;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.base.ui.callback.ConfirmCallback;
import com.dorvevel.risingvideo.module.audio.MusicListActivity;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.video.bean.PublishEvent;
import com.dorvevel.risingvideo.module.video.presenter.VideoEditPresenter;
import com.dorvevel.risingvideo.module.video.view.MusicView;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.DensityUtil;
import com.dorvevel.risingvideo.utils.DialogUtil;
import com.dorvevel.risingvideo.utils.ImageHelper;
import com.dorvevel.risingvideo.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoEditorActivity extends BaseMvpActivity<VideoEditPresenter> implements MusicView {

    @BindView(R.id.sv_video) SurfaceView mVideoView;
    @BindView(R.id.iv_cover) ImageView mIvCover;
    @BindView(R.id.fl_music_disc) View mCoverView;
    @BindView(R.id.tv_music_title) TextView mTvMusic;
    /**
     * Created in initViews and nulled in onDestroy; the play and pause helpers return early when
     * it is null.
     */
    ValueAnimator coverAnimator;
    /**
     * Holds only the most recent dialog, since each showDialog call overwrites it; onDestroy
     * dismisses just that one.
     */
    Dialog loadingDialog;
    Uri videoUri;
    AliyunVideoParam videoParam;
    /**
     * REQUEST_MUSIC is handled in onActivityResult. REQUEST_PUBLISH results fall through the
     * switch without any action.
     */
    static final int REQUEST_MUSIC = 1;
    static final int REQUEST_PUBLISH = 2;

    @Override
    public VideoEditPresenter createPresenter() {
        return createEditorPresenter();
    }

    @Override
    protected boolean hasStatusBarPadding() {
        return true;
    }

    public VideoEditPresenter createEditorPresenter() {
        return new VideoEditPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_editor;
    }

    @Override
    public void initViews() {
        // These keys must match VideoCropActivity.showCroppedVideo.
        videoUri = getIntent().getParcelableExtra("uri");
        // This is null when the extra is missing, and the null is passed on to the presenter as it
        // is.
        videoParam = (AliyunVideoParam) getIntent().getSerializableExtra("param");

        // A linear 0 to 360 sweep over 10 s that repeats without end gives one turn every 10 s, or
        // 36° per second. At 2.5 s the disc sits at 90°.
        coverAnimator = ValueAnimator.ofFloat(0f, 360f);
        coverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                mCoverView.setRotation((Float) value.getAnimatedValue());
            }
        });
        coverAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mTvMusic.setSelected(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCoverView.setRotation(0f);
                mTvMusic.setSelected(false);
            }
        });
        coverAnimator.addPauseListener(new Animator.AnimatorPauseListener() {

            @Override
            public void onAnimationPause(Animator animation) {
                mTvMusic.setSelected(false);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                mTvMusic.setSelected(true);
            }
        });
        coverAnimator.setDuration(10 * 1000);
        coverAnimator.setInterpolator(new LinearInterpolator());
        coverAnimator.setRepeatCount(ValueAnimator.INFINITE);
        coverAnimator.setTarget(mCoverView);
    }

    @Override
    protected void onViewReady() {
        // The Uri and param must reach the presenter before initEditor builds the editor on the
        // surface.
        getPresenter().setVideoUri(videoUri);
        getPresenter().setVideoParam(videoParam);
        getPresenter().initEditor(mVideoView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The disc resumes only if it was paused. A disc that never started (no music chosen)
        // reports false from isPaused, and pause() has no effect on an animator that has not
        // started, so it stays still across pause and resume.
        getPresenter().togglePlayback();
        if (coverAnimator.isPaused()) {
            playCoverAnimation(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().pauseEditing();
        pauseCoverAnimation(true);
    }

    @Override
    public void onBackPressed() {
        // Only a confirm finishes the screen. A cancel, or closing the dialog, leaves editing as
        // it was.
        loadingDialog = DialogUtil.showDialog(R.string.video_edit,
                R.string.video_edit_exit_hint, R.string.confirm, R.string.cancel,
                false, new ConfirmCallback() {
                    @Override
                    public void onChanged(boolean confirmed) {
                        if (confirmed) {
                            finish();
                        }
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.ll_music, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_music:
                // The chosen music comes back in onActivityResult under REQUEST_MUSIC.
                ActivityNavigator.getInstance().startActivityForResult(this, MusicListActivity.class, null, REQUEST_MUSIC, true);
                break;
            case R.id.tv_next:
                // Composing is reported through showComposing, then through showComposedVideo on
                // success or showMessage with text.
                getPresenter().composeVideo();
                break;
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showPlaybackToggleError(int res) {
        loadingDialog = DialogUtil.showDialog(R.string.video_edit,
                res, R.string.retry, R.string.cancel,
                false, new ConfirmCallback() {
                    @Override
                    public void onChanged(boolean confirmed) {
                        if (confirmed) {
                            getPresenter().togglePlayback();
                        } else {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showPlaybackError(int res) {
        loadingDialog = DialogUtil.showDialog(R.string.video_edit,
                res, R.string.retry, R.string.cancel,
                false, new ConfirmCallback() {
                    @Override
                    public void onChanged(boolean confirmed) {
                        if (confirmed) {
                            getPresenter().restartPlayback();
                        } else {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void setMusic(Music music) {
        // The music's pic value is appended to the FILE_URL base; 0 is passed as the last
        // argument.
        ImageHelper.loadImage(this, ApiConstants.FILE_URL + music.getPic(),
                mIvCover, 0);
        mTvMusic.setText(music.getTitle() + "    ");
        // Measuring with UNSPECIFIED specs gives the title's natural width, including the four
        // padding spaces. The width is capped at 70 dp, and 1 px is taken off either way. With
        // dp2px(70) = 210, a 300 px title gets 209 and a 150 px title gets 149.
        mTvMusic.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = DensityUtil.dp2px(this, 70);
        ViewGroup.LayoutParams layoutParams = mTvMusic.getLayoutParams();
        if (mTvMusic.getMeasuredWidth() > width) {
            layoutParams.width = width - 1;
        } else {
            layoutParams.width = mTvMusic.getMeasuredWidth() - 1;
        }
        // After composing or onPause the disc is paused, so it resumes at its angle. Otherwise
        // start() runs it from 0°.
        if (coverAnimator.isPaused()) {
            playCoverAnimation(true);
        } else {
            playCoverAnimation(false);
        }
    }

    @Override
    public void showMusicDownloadError(Music music, String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    private void playCoverAnimation(boolean isResume) {
        if (coverAnimator == null) {
            return;
        }
        // true resumes a paused animator; false starts it afresh.
        if (isResume) {
            coverAnimator.resume();
        } else {
            coverAnimator.start();
        }
    }

    private void pauseCoverAnimation(boolean pause) {
        if (coverAnimator == null) {
            return;
        }
        // true pauses at the current angle; false cancels, and the cancel listener resets the
        // rotation to 0°.
        if (pause) {
            coverAnimator.pause();
        } else {
            coverAnimator.cancel();
        }
    }

    @Override
    public void showComposing() {
        // The disc stays paused while composing. showMessage resumes it if composing fails with a
        // message.
        pauseCoverAnimation(true);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
        playCoverAnimation(true);
    }

    @Override
    public void showComposedVideo(String videoPath, String coverPath) {
        Bundle bundle = new Bundle();
        bundle.putString("video", videoPath);
        bundle.putString("cover", coverPath);
        // The presenter's current music goes to the publish screen under "music", next to the file
        // paths under "video" and "cover".
        bundle.putParcelable("music", getPresenter().getMusic());
        ActivityNavigator.getInstance().startActivityForResult(this, VideoPublishActivity.class,
                bundle, REQUEST_PUBLISH, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MUSIC:
                // A cancelled pick or a missing Intent leaves the current music as it is.
                if (resultCode == RESULT_OK && data != null) {
                    Music music = data.getParcelableExtra("music");
                    getPresenter().applyMusic(music);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the showing dialog before the window goes away avoids a leaked-window error.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (coverAnimator != null) {
            // A cancel here fires the cancel listener, which resets the disc rotation and the
            // title's selected state, before super.onDestroy runs.
            coverAnimator.cancel();
            coverAnimator = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent event) {
        finish();
    }
}
