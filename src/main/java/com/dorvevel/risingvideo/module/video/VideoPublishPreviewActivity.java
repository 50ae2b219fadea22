/*
 * Plays a local video in a loop on a SurfaceView so the user can preview it before publishing. The
 * player is created in initViews, and onViewReady then sets its source from the "video" extra and
 * prepares it. Once prepared, the surface is resized to fit the screen and playback starts.
 * Surface callbacks attach the display whenever the surface is created or changes. Pause and
 * resume follow the activity, and onDestroy stops and releases the player.
 */
package com.dorvevel.risingvideo.module.video;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseActivity;
import com.dorvevel.risingvideo.utils.DensityUtil;

import java.io.IOException;

public class VideoPublishPreviewActivity extends BaseActivity {

    @BindView(R.id.sv_video)
    SurfaceView mVideoView;

    String videoPath;
    MediaPlayer player;

    @Override
    protected boolean keepScreenOn() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_publish_review;
    }

    @Override
    public void initViews() {

        player = new MediaPlayer();
        // Looping makes the preview restart by itself, so no completion listener is needed.
        player.setLooping(true);

        mVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                holder.setKeepScreenOn(true);
                // The display is set whenever the surface becomes available, so frames render even
                // if preparation finished before the surface existed.
                player.setDisplay(mVideoView.getHolder());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                player.setDisplay(mVideoView.getHolder());
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }

        });

    }

    @Override
    protected void onViewReady() {

        videoPath = getIntent().getStringExtra("video");

        try {

            // The listener is registered before prepare so that it is in place when preparation
            // completes.
            player.setDataSource(videoPath);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    int videoWidth = mp.getVideoWidth();
                    int videoHeight = mp.getVideoHeight();

                    int displayWidth = DensityUtil.getScreenWidth(VideoPublishPreviewActivity.this);
                    int displayHeight = DensityUtil.getScreenHeight(VideoPublishPreviewActivity.this);

                    int finalW = 0;
                    int finalH = 0;

                    // A video within the screen is widened to the screen width. For example,
                    // 720x1280 on a 1080x1920 screen gives 1080x1920, and 400x800 gives 1080x2160,
                    // taller than the screen.
                    if (videoWidth <= displayWidth && videoHeight <= displayHeight) {

                        // video fits on screen: stretch to the screen width, keeping the aspect ratio
                        finalW = displayWidth;
                        finalH = (int) ((float) finalW / videoWidth * videoHeight);

                    } else {

                        // video larger than the screen: scale down by the larger ratio
                        float wRatio = (float) videoWidth / displayWidth;
                        float hRatio = (float) videoHeight / displayHeight;

                        // Dividing by the larger ratio makes both sides fit. For example,
                        // 1920x1080 on 1080x1920 gives ratios 1.78 and 0.56, so the size becomes
                        // ceil(1920/1.78)=1080 by ceil(1080/1.78)=608.
                        float ratio = Math.max(wRatio, hRatio);

                        finalW = (int) Math.ceil((float) videoWidth / ratio);
                        finalH = (int) Math.ceil((float) videoHeight / ratio);

                    }

                    // The cast requires the SurfaceView's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
                    layoutParams.width = finalW;
                    layoutParams.height = finalH;

                    mVideoView.setLayoutParams(layoutParams);
                    player.start();

                }
            });
            player.prepare();

        } catch (IOException e) {
            // Any failure to read the file closes the preview.
            e.printStackTrace();
            finish();
        }

    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts playback on return, since onPause paused it.
        if (player != null && !player.isPlaying()) {
            player.start();
        }

    }

    @Override
    protected void onDestroy() {

        if (player != null) {
            // Stops only a playing player, then releases it and clears the field so that later
            // onPause or onResume calls do nothing.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }

        super.onDestroy();
    }

}
