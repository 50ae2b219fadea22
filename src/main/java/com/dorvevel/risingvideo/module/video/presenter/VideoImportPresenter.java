/*
 * Lists the device's videos for the import screen. A background thread reads the media store,
 * finds a thumbnail for each video and sends the videos one at a time to the main thread. Each
 * video travels as a Parcelable inside a Message, and the main-thread handler hands it to the
 * activity through a weak reference. detachView interrupts the loader and drops queued messages,
 * and both the loading loop and deliverVideo check the interrupt flag. A missing or empty query
 * result sends a single null video.
 */
package com.dorvevel.risingvideo.module.video.presenter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.ThisApp;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.video.VideoImportActivity;
import com.dorvevel.risingvideo.module.video.bean.LocalVideo;
import com.dorvevel.risingvideo.utils.ImageHelper;
import com.dorvevel.risingvideo.utils.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoImportPresenter extends BasePresenter<VideoImportActivity> {
    /**
     * Runs on the main looper. Each message dismisses loading and shows one video, so the
     * indicator goes away at the first video (or the null result) while later videos keep
     * arriving.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            VideoImportActivity activity = activityRef.get();
            if (activity != null) {
                activity.dismissLoading();
                activity.showLocalVideo((LocalVideo) msg.getData().getParcelable("video"));
            }
        }
    };
    /**
     * Held weakly so a loader still running after the screen goes away does not keep the activity
     * alive.
     */
    private WeakReference<VideoImportActivity> activityRef;
    private Thread loadThread;
    private io.reactivex.disposables.Disposable disposable;

    public VideoImportPresenter(VideoImportActivity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Load videos from local storage.
     */
    public void loadLocalVideos() {
        view.showLoading(R.string.waiting);

        // Each call starts a new thread and replaces loadThread. detachView interrupts only the
        // thread held here.
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Thread.interrupted clears the flag when it returns true, and the thread exits at
                // once in that case.
                if (Thread.interrupted()) {
                    return;
                }

                Context context = ThisApp.getContext();

                Cursor videoCursor = null;
                Cursor thumbCursor = null;
                MediaMetadataRetriever metadataRetriever = null;
                try {
                    //Query video.
                    String[] videoProjection = new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION,
                    };
                    videoCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            videoProjection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
                    // A null cursor or zero rows sends one null video, so the view still dismisses
                    // its loading indicator.
                    if (videoCursor == null || videoCursor.getCount() == 0) {
                        deliverVideo(null);
                        return;
                    }

                    videoCursor.moveToFirst();
                    // Rows are read until the cursor is exhausted or the thread is interrupted.
                    while (!videoCursor.isAfterLast() && !Thread.currentThread().isInterrupted()) {
                        LocalVideo video = new LocalVideo();
                        video.setId(videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                        video.setPath(videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        video.setDuration(videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                        video.setTime(StringUtil.formatDuration(video.getDuration()));

                        //Query thumbnail.
                        String[] thumbProjection = new String[]{MediaStore.Video.Thumbnails.DATA};
                        // One thumbnail query runs per video, filtered by its id. A stored
                        // thumbnail is used only if its file still exists on disk.
                        thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                thumbProjection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + video.getId(), null, null);
                        boolean thumbLoaded = false;
                        if (thumbCursor.moveToFirst()) {
                            String thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                            File thumbFile = new File(thumbPath);
                            if (thumbFile.exists()) {
                                video.setThumb(thumbPath);
                                thumbLoaded = true;
                            }
                        }

                        if (!thumbLoaded) {
                            //Load thumbnail from the media store, falling back to the first video frame.
                            Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), video.getId(), MediaStore.Video.Thumbnails.MINI_KIND, null);
                            if (thumbnail == null) {
                                // The retriever is created lazily, reused for every later video
                                // that needs it, and released in finally.
                                if (metadataRetriever == null) {
                                    metadataRetriever = new MediaMetadataRetriever();
                                }

                                // A video that can't be read is listed without a thumbnail.
                                try {
                                    metadataRetriever.setDataSource(video.getPath());
                                    thumbnail = metadataRetriever.getFrameAtTime(0L);
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The bitmap is saved to a file and then recycled. If saving returns
                            // null, the video is listed without a thumbnail.
                            if (thumbnail != null) {
                                File thumbFile = ImageHelper.saveBitmap(thumbnail);
                                if (thumbFile != null) {
                                    video.setThumb(thumbFile.getAbsolutePath());
                                }

                                thumbnail.recycle();
                            }
                        }

                        // Closed on each pass because the variable is reassigned on the next
                        // iteration. finally closes only the last cursor, and only if it is still
                        // open.
                        thumbCursor.close();

                        deliverVideo(video);

                        videoCursor.moveToNext();
                    }
                } catch (Exception e) {
                    // Any exception ends the listing. Videos already delivered stay shown, and no
                    // further message is sent.
                    e.printStackTrace();
                } finally {
                    if (thumbCursor != null && !thumbCursor.isClosed()) {
                        thumbCursor.close();
                    }

                    if (videoCursor != null && !videoCursor.isClosed()) {
                        videoCursor.close();
                    }

                    if (metadataRetriever != null) {
                        try {
                            metadataRetriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        loadThread.start();
    }

    private void deliverVideo(LocalVideo video) {
        // The interrupt flag is read without clearing it, so no video is sent once detachView has
        // interrupted the loader; removeCallbacksAndMessages there drops those sent before.
        if (!Thread.currentThread().isInterrupted()) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putParcelable("video", video);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void detachView() {
        // The interrupt makes the loading loop and deliverVideo stop at their next check.
        if (loadThread != null && !loadThread.isInterrupted()) {
            loadThread.interrupt();
        }

        if (handler != null) {
            // A null token removes every pending message, including videos already queued but not
            // yet shown.
            handler.removeCallbacksAndMessages(null);
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        super.detachView();
    }
}
