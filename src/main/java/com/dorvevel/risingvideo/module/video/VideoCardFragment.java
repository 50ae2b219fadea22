/*
 * Shows one feed video as a card and plays it with an Aliyun VOD player that draws onto a
 * TextureView, while a spinning music disc and a scrolling music title follow the play state.
 * initViews builds the player, hooks it to the view's surface and sets up the disc animator.
 * onViewReady then binds the Video's fields to the views and either prepares playback with the
 * cached STS token or asks the presenter for one; an STSTokenEvent later calls prepareVideo.
 * Video.getPlaying is shared state: it is null until the first frame, then true or false as taps
 * and lifecycle callbacks pause and resume. Like, comment and share counts are kept in step
 * through EventBus events matched by vid.
 */
package com.dorvevel.risingvideo.module.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.ui.BaseMvpFragment;
import com.dorvevel.risingvideo.module.account.LoginActivity;
import com.dorvevel.risingvideo.module.home.UserHomeActivity;
import com.dorvevel.risingvideo.module.home.bean.DownloadVideoEvent;
import com.dorvevel.risingvideo.module.video.bean.CommentEvent;
import com.dorvevel.risingvideo.module.video.bean.STSTokenEvent;
import com.dorvevel.risingvideo.module.video.bean.ShareEvent;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.bean.ZanEvent;
import com.dorvevel.risingvideo.module.video.presenter.VideoPresenter;
import com.dorvevel.risingvideo.module.video.presenter.VideoView;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.ImageHelper;
import com.dorvevel.risingvideo.utils.ShareHelper;
import com.dorvevel.risingvideo.utils.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One card of the video feed: binds a Video to its views and owns one AliyunVodPlayer drawing into
 * a TextureView. Fields are set in initViews, then video and published in onViewReady, so callbacks
 * that read video assume onViewReady has run.
 */
public class VideoCardFragment extends BaseMvpFragment<VideoPresenter> implements VideoView {
    @BindView(R.id.rl_content)
    View mRootView;
    @BindView(R.id.iv_video_cover)
    ImageView mIvVideoCover;
    @BindView(R.id.iv_play)
    View mPlayBtn;
    @BindView(R.id.sv_video)
    TextureView mPlayerView;
    @BindView(R.id.fl_music_disc)
    View mCoverView;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.tv_zan)
    TextView mTvZan;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_introduction)
    TextView mTvIntroduction;
    @BindView(R.id.tv_music)
    TextView mTvMusic;

    /**
     * Wraps the TextureView's current SurfaceTexture and is replaced on each size change.
     */
    Surface surface;
    /**
     * Created in initViews and set to null in onDestroy.
     */
    AliyunVodPlayer player;
    /**
     * Reused by every prepareVideo call, which refills its vid and credentials from the cached
     * token each time.
     */
    AliyunVidSts vidSts;
    /**
     * Turns the disc once every 10 seconds, forever. Pausing keeps the current angle, and
     * cancelling resets it to 0.
     */
    ValueAnimator coverAnimator;

    Video video;
    /**
     * When false, the like, comment and share views are hidden. It defaults to true when the
     * argument is absent.
     */
    boolean published = true;

    @Override
    public VideoPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected boolean isLoginTracked() {
        return false;
    }

    public VideoPresenter newPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_card;
    }

    @Override
    protected void initViews() {
        // The player must exist before the surface listener below can fire, because both surface
        // callbacks hand the surface to it.
        player = new AliyunVodPlayer(getContext());
        mPlayerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The Surface is built from the TextureView's SurfaceTexture and passed to the
                // player, which then draws frames into the view.
                VideoCardFragment.this.surface = new Surface(surface);
                player.setSurface(VideoCardFragment.this.surface);
                player.surfaceChanged();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // The old Surface is released only after the player has the new one, so the player
                // is never left holding a released surface.
                Surface previous = VideoCardFragment.this.surface;
                VideoCardFragment.this.surface = new Surface(surface);
                player.setSurface(VideoCardFragment.this.surface);
                player.surfaceChanged();
                if (previous != null) {
                    previous.release();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // Loops the video. The scaling mode fills the view and crops whatever overflows.
        player.setCirclePlay(true);
        player.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        // The cache directory is created before caching is switched on, so the player has a place
        // to write.
        ensureCacheDir();
        //开启边播边缓存功
        player.setPlayingCache(true, Constants.CacheConfig.PLAYER_CACHE_DIR, 120,
                500L /*缓存大小*/);
        // Playback starts as soon as preparation finishes.
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                //启动后开始播放
                player.start();
            }
        });
        player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // A false flag here means the card was paused before its first frame appeared, so
                // the player is paused again; null or true marks the video as playing and starts
                // the disc from 0 degrees. For example, a card gets onPause while still loading,
                // pausePlayback turns the flag from null to false, and this callback then pauses
                // the player.
                if (video.getPlaying() != null && !video.getPlaying()) {
                    player.pause();
                } else {
                    video.setPlaying(true);
                    updateCoverAnimation(false);
                }
            }
        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int code, int extra, String message) {
                switch (code) {
                    // on these errors a new STS token is requested
                    case 4002:
                    case 4017:
                        getPresenter().requestStsToken();
                        break;
                    // Any other error code is ignored, and nothing is shown to the user.
                    default:
                        break;
                }

            }
        });

        // The animated value is the disc angle in degrees, from 0 to 360.
        coverAnimator = ValueAnimator.ofFloat(0, 360);
        coverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCoverView.setRotation((Float) animation.getAnimatedValue());
            }
        });
        coverAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The marquee setup needs the title's measured width. If the view has not been
                // measured yet, the same steps are posted to the view's message queue to run
                // later.
                if (mTvMusic.getMeasuredWidth() > 0) {
                    // The width is set one pixel below the measured width and the view is
                    // selected, which starts the title scrolling. A TextView scrolls its marquee
                    // only while it is selected.
                    mTvMusic.getLayoutParams().width = mTvMusic.getMeasuredWidth() - 1;
                    mTvMusic.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mTvMusic.setSelected(true);
                } else {
                    mTvMusic.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvMusic.getLayoutParams().width = mTvMusic.getMeasuredWidth() - 1;
                            mTvMusic.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            mTvMusic.setSelected(true);
                        }
                    });
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancel turns the disc back to upright and undoes the marquee setup: the width
                // goes back up by one pixel, the ellipsis returns to END, and the view is
                // unselected.
                mCoverView.setRotation(0);
                mTvMusic.getLayoutParams().width = mTvMusic.getMeasuredWidth() + 1;
                mTvMusic.setEllipsize(TextUtils.TruncateAt.END);
                mTvMusic.setSelected(false);
            }
        });
        coverAnimator.addPauseListener(new Animator.AnimatorPauseListener() {
            @Override
            public void onAnimationPause(Animator animation) {
                // Pause leaves the disc at its current angle but stops the title scrolling in the
                // same way cancel does.
                mTvMusic.getLayoutParams().width = mTvMusic.getMeasuredWidth() + 1;
                mTvMusic.setEllipsize(TextUtils.TruncateAt.END);
                mTvMusic.setSelected(false);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                // Resume repeats the marquee setup from onAnimationStart.
                mTvMusic.getLayoutParams().width = mTvMusic.getMeasuredWidth() - 1;
                mTvMusic.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                mTvMusic.setSelected(true);
            }
        });
        coverAnimator.setDuration(10000L);
        coverAnimator.setInterpolator(new LinearInterpolator());
        coverAnimator.setRepeatCount(ValueAnimator.INFINITE);
        coverAnimator.setTarget(mCoverView);

    }

    @Override
    protected void onViewReady() {
        video = getArguments().getParcelable("video");
        published = getArguments().getBoolean("published", true);
        vidSts = new AliyunVidSts();
        player.setAutoPlay(true);
        ImageHelper.loadImage(getContext(), video.getImgurl(), mIvVideoCover, 0, true);
        ImageHelper.loadImage(getContext(), ApiConstants.FILE_URL + video.getPic(), mIvCover, 0);
        mTvShare.setText(String.valueOf(video.getSharenum()));
        mTvComment.setText(String.valueOf(video.getReviewnum()));
        mTvZan.setText(String.valueOf(video.getGoodnum()));
        // A getGood() value of 1 shows the like view as selected; any other value leaves it
        // unselected.
        mTvZan.setSelected(video.getGood() == 1);
        // The location and description views are set to GONE when their text is null or empty, so
        // they take up no space.
        if (!TextUtils.isEmpty(video.getViewpoint())) {
            mTvLocation.setText(video.getViewpoint());
            mTvLocation.setVisibility(View.VISIBLE);
        } else {
            mTvLocation.setVisibility(View.GONE);
        }
        ImageHelper.loadImage(getContext(), ApiConstants.FILE_URL + video.getHeadpic(), mIvAvatar, R.mipmap.ic_avatar_default);
        mTvNickname.setText(video.getNickname());
        if (!TextUtils.isEmpty(video.getDes())) {
            mTvIntroduction.setText(video.getDes());
            mTvIntroduction.setVisibility(View.VISIBLE);
        } else {
            mTvIntroduction.setVisibility(View.GONE);
        }
        // The music line shows only when mid is non-null and non-zero. The trailing spaces pad the
        // title text.
        if (video.getMid() != null && video.getMid() != 0) {
            mTvMusic.setVisibility(View.VISIBLE);
            mTvMusic.setText(video.getTitle() + "    ");
        } else {
            mTvMusic.setVisibility(View.GONE);
        }
        // An unpublished card hides all three counters, so their click branches cannot be reached.
        if(!published) {
            mTvZan.setVisibility(View.GONE);
            mTvComment.setVisibility(View.GONE);
            mTvShare.setVisibility(View.GONE);
        }
        // With a cached token the video is prepared at once. Otherwise a token is requested, and
        // preparation waits for onSTSTokenEvent.
        if (Constants.CacheConfig.audioStsToken != null) {
            prepareVideo();
        } else {
            getPresenter().requestStsToken();
        }
    }

    private void ensureCacheDir() {
        File dir = new File(Constants.CacheConfig.PLAYER_CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private void prepareVideo() {
        // Reads the shared token from Constants.CacheConfig, so audioStsToken must be non-null
        // when this runs.
        vidSts.setVid(video.getVideoid());
        vidSts.setAcId(Constants.CacheConfig.audioStsToken.getAccessKeyId());
        vidSts.setAkSceret(Constants.CacheConfig.audioStsToken.getAccessKeySecret());
        vidSts.setSecurityToken(Constants.CacheConfig.audioStsToken.getSecurityToken());
        // reset clears any earlier preparation, so a second call after a token refresh starts a
        // new prepare with the new credentials.
        player.reset();
        player.prepareAsync(vidSts);
    }

    /**
     * Does nothing before playback has started. A playing video is paused, and a video the user
     * paused is resumed.
     */
    private void togglePlayback() {
        if (video.getPlaying() != null) {
            // The toggle acts when the player is really playing or when the flag says the video
            // was paused. A true flag while the player is not playing is left unchanged.
            if (player.isPlaying() || !video.getPlaying()) {
                if (video.getPlaying()) {
                    player.pause();
                    coverAnimator.pause();
                    video.setPlaying(false);
                } else {
                    player.resume();
                    coverAnimator.resume();
                    video.setPlaying(true);
                }
                // The play button is visible exactly while a tap has paused the video.
                // resumePlayback reads this visibility to tell a tap pause from a lifecycle pause.
                mPlayBtn.setVisibility(video.getPlaying() ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void pausePlayback() {
        // Before the first frame the flag is null. Setting it to false makes onFirstFrameStart
        // pause the player as soon as it starts, and the play button is not touched.
        if (video.getPlaying() != null) {
            if (video.getPlaying()) {
                player.pause();
                // The disc is paused, not cancelled, so it can go on from the same angle.
                stopCoverAnimation(true);
                video.setPlaying(false);
            }
        } else {
            video.setPlaying(false);
        }
    }

    private void resumePlayback() {
        // Only a pause that left the play button hidden is undone here. For example, after a
        // tap-pause the button is visible, onPause sees false and does nothing, and onResume sees
        // the button and skips, so the video stays paused.
        if (video.getPlaying() != null && !video.getPlaying() && mPlayBtn.getVisibility() == View.GONE) {
            player.resume();
            // If the first frame arrived while the card was paused, the disc never started, and
            // updateCoverAnimation(true) then starts it instead of resuming it.
            updateCoverAnimation(true);
            video.setPlaying(true);
        }
    }

    @OnClick({R.id.rl_content, R.id.tv_share, R.id.tv_comment, R.id.tv_zan, R.id.iv_avatar, R.id.tv_nickname})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_content:
                togglePlayback();
                break;
            case R.id.tv_share:
                // A successful share calls shareVideo, whose onVideoShared reply posts a
                // ShareEvent that bumps the share count. Save posts a download request instead.
                ShareHelper.showShareDialog(getActivity(), ShareHelper.createUrlShareMedia(getActivity(), ApiConstants.SHARE_URL + video.getVid(), TextUtils.isEmpty(video.getDes()) ? getString(R.string.app_name) : video.getDes(), video.getImgurl(), getString(R.string.app_share)), true, new ShareHelper.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        getPresenter().shareVideo(video.getVid());
                    }

                    @Override
                    public void onSave() {
                        EventBus.getDefault().post(new DownloadVideoEvent(video.getVideoid()));
                    }
                });
                break;
            case R.id.tv_comment:
                showCommentDialog();
                break;
            case R.id.tv_zan:
                onZanClick();
                break;
            case R.id.iv_avatar:
            case R.id.tv_nickname:
                // The profile screen receives the uploader's uid under the key "uid".
                Bundle bundle = new Bundle();
                bundle.putLong("uid", video.getUid());
                ActivityNavigator.getInstance().startActivity(getActivity(), UserHomeActivity.class, bundle, false);
                break;
            default:
                break;
        }
    }

    private void onZanClick() {
        // Liking and commenting both need a logged-in session. A guest is sent to the login screen
        // instead.
        if (!Constants.SessionState.userInfo.isLogin()) {
            ActivityNavigator.getInstance().startActivity(getActivity(), LoginActivity.class, null, false);
        } else {
            getPresenter().likeVideo(video);
        }
    }

    private void showCommentDialog() {
        if (!Constants.SessionState.userInfo.isLogin()) {
            ActivityNavigator.getInstance().startActivity(getActivity(), LoginActivity.class, null, false);
        } else {
            CommentDialogFragment commentDialog = new CommentDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("video", video);
            commentDialog.setArguments(bundle);
            // The dialog is shown through the child fragment manager, so it is tied to this card's
            // lifecycle. It receives the same Video through its arguments.
            commentDialog.show(getChildFragmentManager().beginTransaction(), "comment");
        }
    }

    /**
     * Resuming calls resume() if the animator has started, so a paused disc goes on from where it
     * stopped, and start() otherwise.
     */
    private void updateCoverAnimation(boolean isResuming) {
        if (coverAnimator != null) {
            if (isResuming) {
                if (coverAnimator.isStarted()) {
                    coverAnimator.resume();
                } else {
                    coverAnimator.start();
                }
            } else {
                // When not resuming, the disc always restarts from 0 degrees, so a fresh first
                // frame starts the disc upright.
                coverAnimator.start();
            }
        }
    }

    /**
     * isPausing chooses pause, which keeps the angle and fires onAnimationPause, or cancel, which
     * resets the angle through onAnimationCancel.
     */
    private void stopCoverAnimation(boolean isPausing) {
        if (coverAnimator != null) {
            if (isPausing) {
                coverAnimator.pause();
            } else {
                coverAnimator.cancel();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    public void onVideoUpdated(Video video) {
        // The cancel flag is true when the returned Video's good is 0, so a liked result shows the
        // like view selected. Any subscriber with a matching vid updates its count, this card
        // included.
        EventBus.getDefault().post(new ZanEvent(video.getVid(), video.getGoodnum(), video.getGood() == 0));
    }

    @Override
    public void onLikeFailed(Video video, String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Override
    public void onVideoShared(long id) {
        // Views of the same video see the share count go up through onShareEvent.
        EventBus.getDefault().post(new ShareEvent(id));
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSTSTokenEvent(STSTokenEvent event) {
        prepareVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZanEvent(ZanEvent event) {
        // Events are filtered by vid. The like total is taken from the event rather than counted
        // locally.
        if (video.getVid() == event.getVid()) {
            mTvZan.setText(String.valueOf(event.getTotal()));
            mTvZan.setSelected(!event.isCancel());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        if (video.getVid() == event.getVid()) {
            // Comment and share counts go up by one per event locally, unlike likes, which take
            // the total from the event.
            video.setReviewnum(video.getReviewnum() + 1);
            mTvComment.setText(String.valueOf(video.getReviewnum()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        if (video.getVid() == event.getVid()) {
            video.setSharenum(video.getSharenum() + 1);
            mTvShare.setText(String.valueOf(video.getSharenum()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses playback; pausePlayback also covers the case before the first
        // frame.
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayback();
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            // stop is called only on a playing player. release always runs, and the field is set
            // to null afterward.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        if (coverAnimator != null) {
            // If the animator is running, cancelling fires onAnimationCancel, which resets the
            // disc and the music title.
            coverAnimator.cancel();
            coverAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * Any new card must be made through here, since onViewReady reads both argument keys.
     */
    public static VideoCardFragment newInstance(Video video, boolean published) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("video", video);
        bundle.putBoolean("published", published);
        VideoCardFragment fragment = new VideoCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
