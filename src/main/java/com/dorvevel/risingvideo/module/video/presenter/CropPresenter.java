/*
 * Runs the trim screen for one video. setupCrop must be called first: it wires the range seek bar
 * and thumbnail strip, and a MediaPlayer is created once the TextureView's surface exists.
 * Dragging a handle moves startPos or endPos in milliseconds and seeks the player. While playing,
 * a main-thread ticker loops playback inside that range and moves the seek bar's frame marker
 * every 100 ms. confirmCrop checks that the range is 10 to 60 seconds, registers that slice with
 * the Aliyun importer and gives the generated project config and encoder parameters to the view.
 * detachView stops the ticker, releases the player and removes the imported slice.
 */
package com.dorvevel.risingvideo.module.video.presenter;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.struct.common.CropKey;
import com.aliyun.struct.encoder.VideoCodecs;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.video.VideoCropActivity;
import com.dorvevel.risingvideo.module.video.adapter.ThumbnailAdapter;
import com.dorvevel.risingvideo.module.video.widget.FrameExtractor;
import com.dorvevel.risingvideo.module.video.widget.HorizontalListView;
import com.dorvevel.risingvideo.module.video.widget.VideoSliceSeekBar;
import com.dorvevel.risingvideo.utils.DensityUtil;
import com.dorvevel.risingvideo.utils.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class CropPresenter extends BasePresenter<VideoCropActivity> {

    /**
     * Created in the first surface-available callback, not in setupCrop, and set back to null by
     * detachView, so the playback methods check it for null.
     */
    private MediaPlayer player;
    /**
     * Wraps the TextureView's SurfaceTexture. It is replaced when the size changes and released
     * when the texture is destroyed.
     */
    private Surface surface;
    private ThumbnailAdapter thumbAdapter;
    private VideoSliceSeekBar seekBar;
    private HorizontalListView thumbList;
    private FrameExtractor frameExtractor;
    private AliyunVideoParam videoParam;
    private AliyunIImport importer;

    /**
     * When true, the progress ticker returns without rescheduling itself.
     */
    private boolean paused = false;

    /**
     * Wall-clock time when playback last started from startPos. The ticker adds the time elapsed
     * since then to startPos to estimate the current position.
     */
    private long lastTick;

    /**
     * 视频裁剪的起始时间(毫秒）
     */
    private long startPos;

    /**
     * 视频裁剪的结束时间(毫秒）
     */
    private long endPos;

    /**
     * 视频时长(毫秒）
     */
    private long duration;

    /**
     * 视频路径
     */
    private String videoPath;

    /**
     * Id returned by importer.addVideo for the current slice, where 0 means none is registered. A
     * non-zero id is removed before a new slice is added and again on detach.
     */
    private int mediaId;

    /**
     * Weak reference to the activity, used for context, strings and finish. initCropper stops
     * early if it has been cleared.
     */
    private WeakReference<Activity> activityRef;

    public CropPresenter(VideoCropActivity crop) {
        super(crop);
        this.activityRef = new WeakReference<Activity>(crop);
    }

    /**
     * Must run before any player exists. initCropper needs seekBar and thumbList set, and
     * bindSurface only installs the texture listener that later builds the player.
     */
    public void setupCrop(TextureView surfaceView, String videoPath, long duration,
                          VideoSliceSeekBar seekBar, HorizontalListView thumbList){
        this.videoPath = videoPath;
        this.duration = duration;
        this.seekBar = seekBar;
        this.thumbList = thumbList;
        initCropper();
        bindSurface(surfaceView);
    }

    private void initCropper(){
        // Without a live activity there is no context for the importer or the thumbnail adapter,
        // so setup stops here.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        importer = AliyunImportCreator.getImportInstance(activityRef.get());

        frameExtractor = new FrameExtractor();
        frameExtractor.setVideoPath(videoPath);

        seekBar.setInteractive(true);
        seekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarListener() {
            @Override
            public void onSeekChanged(float leftProgress, float rightProgress, int dragType) {
                if (player != null) {
                    long seekPos = 0L;
                    if (dragType == 0) {
                        seekPos = (long) (duration * leftProgress / 100.0f);
                        startPos = seekPos;
                    } else if (dragType == 1) {
                        seekPos = (long) (duration * rightProgress / 100.0f);
                        endPos = seekPos;
                    }
                    view.setDuration((int) ((endPos - startPos) / 1000));
                    Logger.logError("seekPos=====>" + seekPos);
                    // onSeekStart has already paused the player, so this only shows the frame
                    // under the dragged handle.
                    player.seekTo((int) seekPos);
                }
            }

            @Override
            public void onSeekStart() {
                // Pausing also removes the ticker, so it cannot jump the player back to startPos
                // in the middle of a drag.
                pausePlayback();
            }

            @Override
            public void onSeekEnd() {
                // startPlayback always seeks to startPos, so after either handle moves, playback
                // resumes from the start of the range.
                startPlayback();
            }
        });

        try {
            // The initial range is the whole video, because startPos is still 0 and endPos becomes
            // duration.
            endPos = duration;
            view.setDuration((int) ((endPos - startPos) / 1000));
        } catch (Exception e) {
            view.showError(activityRef.get().getString(R.string.video_crop_unsupported));
            activityRef.get().finish();
            return;
        }

        // Sets the minimum gap between the handles, as a percentage of the length, to about 10
        // seconds. For a 60000 ms video, 10000 / 60000 * 100 = 16.67, which is cast to 16, plus 1
        // gives 17. A 5000 ms video gives 201, which is capped at 100.
        int minProgress = (int)(10000.0f / duration * 100.0f) + 1;
        seekBar.setProgressMinDiff(minProgress > 100 ? 100 : minProgress);

        // The scroll callback has an empty body, so scrolling the thumbnail strip does not change
        // the range.
        thumbList.setOnScrollCallBack(new HorizontalListView.OnScrollCallback() {
            @Override
            public void onScroll(Long offset, int duration) {

            }
        });
        // The strip reads its frames through the same frameExtractor that was pointed at videoPath
        // above.
        thumbAdapter = new ThumbnailAdapter(activityRef.get(), duration, Integer.MAX_VALUE, frameExtractor, seekBar);
        thumbList.setAdapter(thumbAdapter);
    }

    private void bindSurface(final TextureView textureView){
        // The listener is installed only while no player exists; the player itself is built later,
        // in onSurfaceTextureAvailable.
        if (player == null) {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    try {
                        // A surface can become available again after being destroyed. An existing
                        // player is then reset to the idle state, which setDataSource requires.
                        if (player != null) {
                            player.reset();
                        } else {
                            player = new MediaPlayer();
                        }
                        player.setDataSource(videoPath);
                        // The encoder settings and view size are chosen once preparation has made
                        // the video's dimensions known.
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                int videoWidth = mp.getVideoWidth();
                                int videoHeight = mp.getVideoHeight();
                                int surfaceWidth = DensityUtil.getScreenWidth(activityRef.get());
                                int surfaceHeight = DensityUtil.getScreenHeight(activityRef.get());
                                // A height-to-width ratio above 1.5 counts as tall footage. For
                                // example, 1080x1920 gives 1.78, so it is cropped to fill and the
                                // TextureView keeps its layout size. 1920x1080 gives 0.56 and
                                // takes the fill branch.
                                float ratio = (float) videoHeight / videoWidth;
                                if (ratio > 1.5) {
                                    // A gop of 5*25 is 125 frames, which is one keyframe every 5
                                    // seconds at 25 fps.
                                    videoParam = new AliyunVideoParam.Builder()
                                            .frameRate(25)
                                            .gop(5*25)
                                            .crf(25)
                                            .bitrate(0)
                                            .videoQuality(Constants.CacheConfig.VIDEO_QUALITY)
                                            .scaleMode(CropKey.SCALE_CROP)
                                            .outputWidth(Constants.CacheConfig.VIDEO_WIDTH)
                                            .outputHeight(Constants.CacheConfig.VIDEO_HEIGHT)
                                            .videoCodec(VideoCodecs.H264_HARDWARE)
                                            .build();
                                    // Mode 2 is MediaPlayer's scale-to-fit-with-cropping, which
                                    // matches SCALE_CROP in the preview.
                                    player.setVideoScalingMode(2);
                                } else {
                                    // This builder matches the one above in every setting except
                                    // scaleMode.
                                    videoParam = new AliyunVideoParam.Builder()
                                            .frameRate(25)
                                            .gop(5*25)
                                            .crf(25)
                                            .bitrate(0)
                                            .videoQuality(Constants.CacheConfig.VIDEO_QUALITY)
                                            .scaleMode(CropKey.SCALE_FILL)
                                            .outputWidth(Constants.CacheConfig.VIDEO_WIDTH)
                                            .outputHeight(Constants.CacheConfig.VIDEO_HEIGHT)
                                            .videoCodec(VideoCodecs.H264_HARDWARE)
                                            .build();
                                    // A video that fits on screen is stretched to screen width
                                    // with its aspect ratio kept, so 720x480 on a 1080-wide screen
                                    // becomes 1080x720. A larger video is shrunk by the bigger of
                                    // its two overflow ratios: 3840x2160 on a 1080x1920 screen
                                    // gives scale max(3.56, 1.125) = 3.56, or about 1080x608.
                                    if (videoWidth <= surfaceWidth && videoHeight <= surfaceHeight) {
                                        videoHeight = (int) (surfaceWidth / (float) videoWidth * videoHeight);
                                        videoWidth = surfaceWidth;
                                    } else {
                                        float scale = Math.max((float) videoWidth / surfaceWidth,
                                                (float) videoHeight / surfaceHeight);
                                        videoWidth = (int) Math.ceil((videoWidth / scale));
                                        videoHeight = (int) Math.ceil((videoHeight / scale));
                                    }
                                    // The cast requires the TextureView's parent to be a
                                    // RelativeLayout.
                                    RelativeLayout.LayoutParams params =
                                            (RelativeLayout.LayoutParams)textureView.getLayoutParams();
                                    params.width = videoWidth;
                                    params.height = videoHeight;
                                    textureView.setLayoutParams(params);
                                }
                                // The importer gets videoParam only here, because videoParam is
                                // built only in this callback.
                                startPlayback();
                                importer.setVideoParam(videoParam);
                            }
                        });
                        // The texture is wrapped and handed to the player before prepare(), so
                        // decoded frames have a target.
                        CropPresenter.this.surface = new Surface(surface);
                        player.setSurface(CropPresenter.this.surface);
                        player.prepare();
                    } catch (IOException e) {
                        // An IOException from setDataSource or prepare is only printed, and
                        // playback does not start.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    // The new Surface is attached before the old one is released, so the player
                    // never holds a released surface in between.
                    Surface previous = CropPresenter.this.surface;
                    CropPresenter.this.surface = new Surface(surface);
                    player.setSurface(CropPresenter.this.surface);
                    if (previous != null) {
                        previous.release();
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // The wrapper Surface is released here. Returning true then lets TextureView
                    // release the SurfaceTexture itself.
                    if (CropPresenter.this.surface != null) {
                        CropPresenter.this.surface.release();
                    }
                    CropPresenter.this.surface = null;
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    public void confirmCrop(){
        // The range is checked in whole seconds, truncated: 9999 ms gives 9 and is rejected, while
        // 60999 ms gives 60 and passes.
        int duration = (int) ((endPos - startPos) / 1000);
        if (duration < 10) {
            view.showError(String.format(activityRef.get().getString(R.string.video_crop_time_less_than_min), 10));
            return;
        }
        if (duration > 60) {
            view.showError(String.format(activityRef.get().getString(R.string.video_crop_time_more_than_max), 60));
            return;
        }
        String configPath = null;
        // Any slice from an earlier confirm is removed, so the importer holds only the current
        // range.
        if (mediaId > 0) {
            importer.removeMedia(mediaId);
            mediaId = 0;
        }
        // Registers videoPath cut to startPos..endPos in milliseconds, and keeps the returned id
        // so the slice can be removed later.
        mediaId = importer.addVideo(videoPath, startPos, endPos, 0l, 0l, 0l, AliyunDisplayMode.DEFAULT);
        configPath = importer.generateProjectConfigure();
        // A null config path means no project was generated, so the view shows the failure message
        // instead.
        if (configPath != null) {
            view.showCroppedVideo(configPath, videoParam);
            return;
        }
        view.showError(activityRef.get().getString(R.string.video_crop_failed));
    }

    /**
     * Bound to the main looper, so the ticker runs on the UI thread, where it touches the seek bar
     * and the player.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Self-rescheduling loop started by startPlayback and stopped by pausePlayback or detachView.
     * Each run posts itself again 100 ms later unless its first check returns early.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (player == null || seekBar == null || paused) {
                return;
            }
            // The position is estimated from wall time, not read from the player. With startPos
            // 5000 and 3200 ms since lastTick, tick is 8200. Reaching endPos seeks back to
            // startPos and resets lastTick, so playback loops within the range.
            int tick = (int) (startPos + (System.currentTimeMillis() - lastTick));
            if (tick >= endPos) {
                lastTick = System.currentTimeMillis();
                player.seekTo((int)startPos);
                player.start();
            } else {
                // Frame progress is a fraction of the whole duration, for example 8200 / 30000 =
                // 0.273, unlike the percentages the handles report.
                seekBar.setFrameProgress((float)tick / duration);
            }

            handler.postDelayed(this, 100);
        }
    };

    public void pausePlayback() {
        if (player != null) {
            player.pause();
            seekBar.setInteractive(false);
            // Removing the queued callbacks stops the ticker until startPlayback posts it again.
            handler.removeCallbacks(progressTicker);
        }
    }

    public void startPlayback() {
        if (player != null) {
            player.seekTo((int)startPos);
            // lastTick is reset together with the seek, so the ticker's estimate starts from zero
            // elapsed time at startPos.
            lastTick = System.currentTimeMillis();
            player.start();
            seekBar.setInteractive(true);
            handler.post(progressTicker);
        }
    }

    @Override
    public void detachView() {
        // The ticker is removed before the player is released, and the slice is removed from the
        // importer before the crop instance is destroyed.
        if (handler != null && progressTicker != null) {
            handler.removeCallbacks(progressTicker);
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        if (importer != null && mediaId > 0) {
            importer.removeMedia(mediaId);
            mediaId = 0;
        }
        AliyunCropCreator.destroyCropInstance();
        super.detachView();
    }
}
