/*
 * Drives the video editing screen: it builds a preview editor for the chosen video on a surface,
 * layers background music on it, and composes the result into an MP4 in the cache directory along
 * with a JPEG cover. The view must supply the video URI and output parameters before initEditor
 * runs, because both are read there and again during compose. Editor callbacks that touch the view
 * post that work through mainHandler. Music is taken from a local copy or downloaded, and the
 * current music effect is tracked so it can be replaced. composeVideo hands off to
 * generateThumbnails, which reports the finished video and cover to the view.
 */
package com.dorvevel.risingvideo.module.video.presenter;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.editor.EditorCallBack;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.AliyunIThumbnailFetcher;
import com.aliyun.qupai.editor.AliyunThumbnailFetcherFactory;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoDisplayMode;
import com.aliyun.struct.effect.EffectBean;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.video.VideoEditorActivity;
import com.dorvevel.risingvideo.utils.DensityUtil;
import com.dorvevel.risingvideo.utils.FileDownloader;
import com.dorvevel.risingvideo.utils.ImageHelper;
import com.dorvevel.risingvideo.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoEditPresenter extends BasePresenter<VideoEditorActivity> {
    /**
     * Being static, this is shared by every instance of this presenter. applyMusicEffect removes
     * whatever it holds from the editor before applying a replacement.
     */
    private static EffectBean musicEffect;
    private AliyunIEditor editor;
    private Uri videoUri;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set while a compose is running. The compose callbacks clear it, and so does pauseEditing,
     * which also reads it to decide whether to cancel.
     */
    private boolean composing;
    private AliyunVideoParam videoParam;
    private Music music;

    /**
     * Get selected music.
     */
    public Music getMusic() {
        return music;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public void setVideoParam(AliyunVideoParam videoParam) {
        this.videoParam = videoParam;
    }

    /**
     * Creates and initializes the editor on the given surface.
     *
     * @param surfaceView surface the editor renders into
     */
    public void initEditor(SurfaceView surfaceView) {
        // The loading indicator is dismissed on every return path below, including the one where
        // an editor already exists and nothing is rebuilt.
        view.showLoading(R.string.waiting);

        // Initialization happens only once. A later call with an existing editor just shows and
        // then dismisses the loading indicator.
        if (editor == null) {
            if (videoUri == null) {
                view.dismissLoading();
                view.showMessage(view.getString(R.string.video_edit_init_failed));
                return;
            }

            editor = AliyunEditorFactory.creatAliyunEditor(videoUri, new EditorCallBack() {
                @Override
                public void onEnd(int i) {
                    // When playback ends, the restart is posted to the main thread, so the preview
                    // loops.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            editor.play();
                        }
                    });
                }

                @Override
                public void onPlayProgress(long currentPlayTime, long currentStreamPlayTime) {
                }

                @Override
                public void onError(final int errorCode) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The first three codes map to specific unsupported-format messages.
                            // The long block of codes all maps to one decode-error message. One
                            // further code restarts playback instead of reporting anything, and
                            // any other code gives the unknown-error message.
                            switch (errorCode) {
                                case -100013:
                                    view.showPlaybackError(R.string.video_edit_pixel_unsupported);
                                    break;
                                case -100003:
                                    view.showPlaybackError(R.string.video_edit_audio_unsupported);
                                    break;
                                case -100002:
                                    view.showPlaybackError(R.string.video_edit_video_unsupported);
                                    break;
                                case 268443649:
                                case 268443650:
                                case 268443651:
                                case 268443652:
                                case 268447747:
                                case 268447748:
                                case 268447749:
                                case 268447750:
                                case 268447751:
                                case 268447752:
                                case 268447753:
                                case 268448512:
                                case 268448513:
                                case 268448514:
                                case 268448515:
                                case 268448516:
                                case 268448517:
                                case 268468224:
                                case 268468225:
                                case 268468226:
                                case 268468227:
                                case 268468228:
                                case 268468229:
                                    view.showPlaybackError(R.string.video_edit_decode_error);
                                    break;
                                case 268468230:
                                    editor.play();
                                    break;
                                default:
                                    view.showPlaybackError(R.string.video_edit_unknown_error);
                                    break;
                            }
                        }
                    });
                }

                // Returns the incoming texture unchanged, so frames are rendered without custom
                // processing.
                @Override
                public int onCustomRender(int textureId, int width, int height) {
                    return textureId;
                }
            });

            // A non-zero result from init means failure. The half-built editor is destroyed and
            // nulled, so a later initEditor call can retry from scratch.
            if (editor.init(surfaceView, view.getApplicationContext()) != 0) {
                editor.onDestroy();
                editor = null;
                view.dismissLoading();
                view.showMessage(view.getString(R.string.video_edit_init_failed));
                return;
            }

            // videoParam must already be set, since it is dereferenced here. ScaleMode.LB is shown
            // with FILL display mode; any other scale mode uses SCALE.
            editor.setDisplayMode(videoParam.getScaleMode() == ScaleMode.LB ? VideoDisplayMode.FILL : VideoDisplayMode.SCALE);
            editor.setFillBackgroundColor(view.getResources().getColor(R.color.color_302f42));

            // For a rotation of 90 or 270, the surface is resized to full screen width with a
            // 540:960 height ratio. For example, a 1080 px wide screen gives a height of 1080 *
            // 540 / 960 = 607.5, truncated to 607. The cast assumes the surface sits in a
            // RelativeLayout.
            int rotate = editor.getRotation();
            if (rotate == 90 || rotate == 270) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                layoutParams.width = DensityUtil.getScreenWidth(view.getApplicationContext());
                layoutParams.height = (int) (layoutParams.width * 540f / 960f);
                surfaceView.setLayoutParams(layoutParams);
            }

            applyMusicEffect(null);
        }

        view.dismissLoading();
    }

    /**
     * Set background music, downloading it first when no local copy exists.
     *
     * @param music the music to apply
     */
    public void applyMusic(Music music) {
        // Silently ignored until initEditor has produced an editor.
        if (editor == null || music == null) {
            return;
        }

        // A local copy is used only if the stored path is non-empty and the file exists with
        // non-zero length. Otherwise, including a zero-length leftover file, the music is
        // downloaded again.
        String file = Music.loadLocal(music.getMid());
        if (!TextUtils.isEmpty(file)) {
            File f = new File(file);
            if (f.exists() && f.length() > 0) {
                music.setLocal(f.getAbsolutePath());
                // The selected music changes only once a usable local file is applied.
                this.music = music;
                applyMusicEffect(music);
                view.setMusic(music);
                return;
            }
        }

        downloadMusic(music);
    }

    /**
     * Download and apply music.
     *
     * @param music the music to download
     */
    private void downloadMusic(final Music music) {
        view.showLoading(R.string.music_downloading);

        final FileDownloader downloader = FileDownloader.getInstance();
        // The download URL is the API file base joined with the music's file name, and the file is
        // saved into the audio cache directory.
        downloader.download(ApiConstants.FILE_URL + music.getFile(), Constants.CacheConfig.AUDIO_CACHE_DIR, new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String file) {
                // The downloaded path is set on the music and persisted with Music.save before the
                // music becomes selected and is applied.
                music.setLocal(file);
                Music.save(music);
                VideoEditPresenter.this.music = music;
                applyMusicEffect(music);
                view.dismissLoading();
                view.setMusic(music);
            }

            @Override
            public void onFailure() {
                // On failure the current music is left unchanged, and the view receives the failed
                // music together with the error text.
                view.dismissLoading();
                view.showMusicDownloadError(music, view.getString(R.string.music_download_error));
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Replace the applied music effect with the given music.
     *
     * @param music the music to apply, ignored when null
     */
    private void applyMusicEffect(Music music) {
        // A null argument leaves the current effect in place.
        if (music != null) {
            // The previous effect is removed first, so the new track replaces it rather than being
            // added alongside it.
            if (musicEffect != null) {
                editor.removeMusic(musicEffect);
            }

            musicEffect = new EffectBean();
            // The music id is narrowed to int by this cast.
            musicEffect.setId((int) music.getMid());
            musicEffect.setPath(music.getLocal());
            // The value returned by applyMusic is passed back to applyMusicWeight together with a
            // fixed weight of 50.
            int duration = editor.applyMusic(musicEffect);
            editor.applyMusicWeight(duration, 50);
        }
    }

    /**
     * Clear applied music.
     */
    private void clearMusic() {
        // Clearing is done by applying an effect with id 0 and a null path. The static musicEffect
        // is left as it is.
        EffectBean effectBean = new EffectBean();
        effectBean.setId(0);
        effectBean.setPath(null);
        editor.applyMusic(effectBean);
    }

    /**
     * Restart playback from the beginning.
     */
    public void restartPlayback() {
        // Requires initEditor to have succeeded first.
        editor.seek(0);
        editor.play();
    }

    /**
     * Composes the edited video into the cache directory and grabs a cover image for it.
     */
    public void composeVideo() {
        // The format string receives the compose percentage. It starts at 0 and onComposeProgress
        // updates it.
        final String waitingFormat = view.getString(R.string.video_edit_compose_waiting);
        view.showLoading(String.format(waitingFormat, 0));

        long available = StorageUtils.getAvailableSize();
        // An available size below 50 * 1000 * 1000, as StorageUtils reports it, stops the compose
        // with the storage message before anything is written.
        if (available < 50 * 1000 * 1000) {
            view.dismissLoading();
            view.showMessage(view.getString(R.string.video_record_disk_empty));
            return;
        }

        File directory = new File(Constants.CacheConfig.VIDEO_CACHE_DIR);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Checked a second time because mkdirs can fail. In that case the error is posted to the
        // main thread.
        if (!directory.exists()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.dismissLoading();
                    view.showMessage(view.getString(R.string.video_record_disk_empty));
                }
            });

            return;
        }

        // composing is set before compose starts so that pauseEditing can cancel it.
        composing = true;
        view.showComposing();

        // The output file is named after the current time in milliseconds, with an .mp4 extension,
        // inside the video cache directory.
        final String videoPath = Constants.CacheConfig.VIDEO_CACHE_DIR + File.separator + System.currentTimeMillis() + ".mp4";
        editor.compose(videoParam, videoPath, new AliyunIComposeCallBack() {
            @Override
            public void onComposeError(int errorCode) {
                // On error the partial output file is deleted, and the error is shown and editor
                // playback resumed on the main thread.
                composing = false;
                StorageUtils.deleteFile(videoPath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showMessage(view.getString(R.string.video_edit_compose_error));
                        editor.resume();
                    }
                });
            }

            @Override
            public void onComposeProgress(final int progress) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress above 100 is capped, so a reported 103 shows as 100.
                        int p = progress > 100 ? 100 : progress;
                        view.showLoading(String.format(waitingFormat, p));
                    }
                });
            }

            @Override
            public void onComposeCompleted() {
                composing = false;

                // If the cover directory can't be created, the composed video file is left in
                // place and a compose error is shown.
                File cover = new File(Constants.CacheConfig.COVER_CACHE_DIR);
                if (!cover.exists()) {
                    cover.mkdirs();
                }
                if (!cover.exists()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissLoading();
                            view.showMessage(view.getString(R.string.video_edit_compose_error));
                        }
                    });

                    return;
                }

                final String coverPath = Constants.CacheConfig.COVER_CACHE_DIR + File.separator + System.currentTimeMillis() + ".jpg";
                final AliyunIThumbnailFetcher fetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
                // The fetcher is configured from videoUri's path, the same source given to the
                // editor, not from the composed output file.
                fetcher.fromConfigJson(videoUri.getPath());

                final long duration = editor.getDuration();
                fetcher.setParameters(Constants.CacheConfig.COVER_WIDTH, Constants.CacheConfig.COVER_HEIGHT, AliyunIThumbnailFetcher.CropMode.Mediate, ScaleMode.LB, 1);
                // Builds a single time for index 0. Because duration / 1 * 0 / 1000f is 0 for any
                // duration, the cover is taken at time 0.
                final ArrayList<Long> times = new ArrayList<Long>(1) {
                    {
                        for (int i = 0; i < 1; i++) {
                            add((long) (duration / 1 * i / 1000f));
                        }
                    }
                };

                generateThumbnails(fetcher, videoPath, coverPath, times);
            }
        });
    }

    /**
     * Fetches the requested thumbnails one by one into the cover file, then reports the result.
     *
     * @param videoPath path of the composed video
     * @param times     remaining thumbnail times
     */
    private void generateThumbnails(final AliyunIThumbnailFetcher fetcher,
                                    final String videoPath, final String coverPath, final List<Long> times) {
        // Consumes times from the front, one per recursion. Once the list is empty, the fetcher is
        // released and the video and cover paths are reported to the view.
        if (times.size() == 0) {
            fetcher.release();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.dismissLoading();
                    view.showComposedVideo(videoPath, coverPath);
                }
            });
        } else {
            // Each request asks for one time. When its thumbnail is ready, it is written to
            // coverPath and the method recurses with the remaining times.
            fetcher.requestThumbnailImage(new long[]{times.remove(0)}, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
                @Override
                public void onThumbnailReady(ShareableBitmap bitmap, long time) {
                    ImageHelper.saveBitmapToFile(bitmap.getData(), coverPath);
                    generateThumbnails(fetcher, videoPath, coverPath, times);
                }

                @Override
                public void onError(int errorCode) {
                    // Any thumbnail error releases the fetcher and deletes both the video and the
                    // cover file, so the view is never handed partial output.
                    fetcher.release();
                    StorageUtils.deleteFile(videoPath);
                    StorageUtils.deleteFile(coverPath);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissLoading();
                            view.showMessage(view.getString(R.string.video_edit_compose_error));
                        }
                    });
                }
            });
        }
    }

    /**
     * Resumes the editor while it is playing, otherwise starts playback.
     */
    public void togglePlayback() {
        // Needs an initialized editor. isPlaying decides between calling resume and calling play.
        if (editor.isPlaying()) {
            editor.resume();
        } else {
            editor.play();
        }
    }

    /**
     * Cancels a running compose and pauses playback.
     */
    public void pauseEditing() {
        // A running compose is cancelled and the flag is cleared here directly, before playback is
        // paused.
        if (composing) {
            editor.cancelCompose();
            composing = false;
        }

        if (editor != null) {
            editor.pause();
        }
    }

    @Override
    public void detachView() {
        // Stops playback if it is running, then destroys the editor before the base class detaches
        // the view.
        if (editor != null) {
            if (editor.isPlaying()) {
                editor.stop();
            }

            editor.onDestroy();
        }

        super.detachView();
    }
}
