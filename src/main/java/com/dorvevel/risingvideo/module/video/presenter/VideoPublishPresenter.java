/*
 * Publishes a recorded video in two stages. startUpload fetches an STS credential from the app
 * API, then uploadVideo sends the video file and cover image through the Alibaba VOD short-video
 * upload client, showing percentage progress and storing the returned video id, cover URL and
 * local path on success. publishVideo then posts those ids, with title, summary, location and
 * music id, to the app server, and when asked copies the local file into DCIM and waits for a
 * media scan before reporting success. Upload callbacks that touch the view are posted to
 * mainHandler first. detachView releases the upload client and disconnects any connected media
 * scanner.
 */
package com.dorvevel.risingvideo.module.video.presenter;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.amap.api.services.core.PoiItem;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.common.bean.STSToken;
import com.dorvevel.risingvideo.module.video.VideoPublishActivity;
import com.dorvevel.risingvideo.module.video.bean.PublishRequest;
import com.dorvevel.risingvideo.utils.StorageUtils;

import java.io.File;

import io.reactivex.disposables.Disposable;

/**
 * 视频发布逻辑处理类
 *
 */
public class VideoPublishPresenter extends BasePresenter<VideoPublishActivity> {

    /**
     * Null until the first upload; uploadVideo replaces it on every call, and pause, resume and
     * token refresh all act on the current instance.
     */
    private VODSVideoUploadClient uploadClient;
    private Disposable disposable;
    /**
     * Bound to the main looper; upload progress, success, failure, token renewal and scan
     * completion reach the view through it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set together with coverUrl only in onUploadSucceed; both non-empty means a finished upload
     * that startUpload hands back again instead of re-uploading.
     */
    private String videoId;
    private String coverUrl;
    /**
     * The uploaded file's local path, which publishVideo later copies into the album.
     */
    private String localPath;
    /**
     * Held as a field so its own client callbacks can call scanFile and disconnect, and so
     * detachView can disconnect it.
     */
    private MediaScannerConnection mediaScanner;

    /**
     * 开始上传
     *
     * @param path        视频本地路径
     * @param coverImgUrl 视频封面图本地路径
     * @param title       标题
     */
    public void startUpload(String path, String coverImgUrl, String title) {
        // A successful earlier upload is reused: no new token or upload, the view just gets the
        // stored id and cover URL again.
        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(coverUrl)) {
            view.showUploadResult(videoId, coverUrl);
            return;
        }
        // The format takes the percentage as its single argument; the dialog starts at 0.
        final String progressFormat = view.getString(R.string.video_publish_uploading);
        view.showLoading(String.format(progressFormat, 0));
        //获取上传视频凭证STS
        request(getApi().getStsToken(2), new BaseSubscriber<STSToken>() {

            @Override
            public void onFailure(String message, int code) {
                view.dismissLoading();
                view.showError(message);
            }

            @Override
            public void onSuccess(STSToken data, int code) {
                // The token is also cached in Constants.CacheConfig.videoStsToken before the
                // upload starts.
                Constants.CacheConfig.videoStsToken = data;
                uploadVideo(data, path, coverImgUrl, title, progressFormat);
            }
        });
    }

    /**
     * 上传视频
     *
     * @param sts            sts凭证
     * @param path           视频本地路径
     * @param coverImgUrl    视频封面图本地路径
     * @param title          标题
     * @param progressFormat 上传百分比格式
     */
    private void uploadVideo(STSToken sts, final String path, String coverImgUrl, String title, final String progressFormat) {
        //创建上传客户端，重试时先释放上一次的
        if (uploadClient != null) {
            uploadClient.release();
        }
        uploadClient = new VODSVideoUploadClientImpl(view.getApplicationContext());
        //调用客户端初始化方法
        uploadClient.init();
        //上传配置
        VodHttpClientConfig vodConfig = new VodHttpClientConfig.Builder().setMaxRetryCount(2).setConnectionTimeout(15000)
                .setSocketTimeout(15000).build();
        //上传视频信息
        SvideoInfo customVideoUrl = new SvideoInfo();
        // The VOD title is built from uid, current millis and the file name with no separator
        // before the name, e.g. uid 42, millis 1234 and path /cache/a.mp4 give "42_1234a.mp4"; the
        // user's title goes into the description instead.
        String fileName = Constants.SessionState.userInfo.getUid() + "_" + System.currentTimeMillis() + new File(path).getName();
        customVideoUrl.setTitle(fileName);
        customVideoUrl.setDesc(title);
        customVideoUrl.setCateId(1);
        //发布给点播
        VodSessionCreateInfo uploadRequest = new VodSessionCreateInfo.Builder()
                .setImagePath(coverImgUrl)
                .setVideoPath(path)  //视频文件绝对路径
                .setAccessKeyId(sts.getAccessKeyId())
                .setAccessKeySecret(sts.getAccessKeySecret())
                .setSecurityToken(sts.getSecurityToken())
                .setExpriedTime(sts.getExpiration())
                .setIsTranscode(false)
                .setSvideoInfo(customVideoUrl)
                .setVodHttpClientConfig(vodConfig) //上传配置
                .build();
        // The callbacks below fill in the fields and the view; onUploadRetry and
        // onUploadRetryResume do nothing here.
        uploadClient.uploadWithVideoAndImg(uploadRequest, new VODSVideoUploadCallback() {

            @Override
            public void onUploadRetryResume() {
            }

            @Override
            public void onUploadSucceed(final String videoId, final String imagePath) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback parameter videoId shadows the field, so the field is
                        // reached through VideoPublishPresenter.this.
                        VideoPublishPresenter.this.videoId = videoId;
                        coverUrl = imagePath;
                        localPath = path;
                        view.dismissLoading();
                        view.showUploadResult(videoId, imagePath);
                    }
                });
            }

            @Override
            public void onUploadFailed(final String videoId, final String imagePath) {
                // Failure leaves videoId and coverUrl untouched, so the next startUpload fetches a
                // fresh token and uploads from scratch.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(view.getString(R.string.video_publish_failed));
                    }
                });
            }

            @Override
            public void onUploadRetry(String videoId, final String imagePath) {
            }

            @Override
            public void onSTSTokenExpried() {
                // On expiry a new token of the same type 2 is fetched and passed to
                // refreshSTSToken on the running client; if fetching fails the loading dialog
                // closes with the server message.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request(getApi().getStsToken(2), new BaseSubscriber<STSToken>() {

                            @Override
                            public void onFailure(String message, int code) {
                                view.dismissLoading();
                                view.showError(message);
                            }

                            @Override
                            public void onSuccess(STSToken data, int code) {
                                Constants.CacheConfig.videoStsToken = data;
                                uploadClient.refreshSTSToken(data.getAccessKeyId(),
                                        data.getAccessKeySecret(),
                                        data.getSecurityToken(),
                                        data.getExpiration());
                            }
                        });
                    }
                });

            }

            @Override
            public void onUploadProgress(final long uploadedSize, final long totalSize) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Integer percentage, truncated: 3,000,000 of 12,000,000 bytes gives 25,
                        // and 11,999,999 of 12,000,000 gives 99.
                        view.showLoading(String.format(progressFormat, uploadedSize * 100 / totalSize));
                    }
                });
            }
        });
    }

    /**
     * 发布视频到服务器
     *
     * @param imgUrl         视频封面图片URL
     * @param videoId        阿里视频ID
     * @param title          标题
     * @param summary        摘要
     * @param currentAddress 当前地理位置
     * @param music          音频
     * @param origin         是否保存到相册
     */
    public void publishVideo(String imgUrl, String videoId, String title, String summary, PoiItem currentAddress, Music music, final boolean origin) {
        // The subscriber's success path decides whether the album copy and scan run before the
        // dialog closes.
        view.showLoading(R.string.waiting);
        //发布视频
        PublishRequest request = new PublishRequest(
                title,
                summary,
                currentAddress == null ? null : currentAddress.getSnippet(),
                currentAddress == null ? null : currentAddress.getPoiId(),
                music != null ? music.getMid() : null,
                videoId,
                imgUrl);
        // Raw BaseSubscriber, so the success payload arrives as Object and is cast to String for
        // onPublished.
        request(getApi().publishVideo(request), new BaseSubscriber() {
            @Override
            public void onSuccess(Object data, int code) {
                onPublished((String) data, code);
            }

            @Override
            public void onFailure(String message, int code) {
                view.dismissLoading();
                view.showError(message);
            }

            public void onPublished(String data, int code) {
                // origin is the save-to-album choice; without it success is reported at once.
                if (origin) {
                    // Album copy is named uid plus underscore plus the local file name and placed
                    // directly in DCIM, e.g. uid 42 and /cache/1234.mp4 give DCIM/42_1234.mp4.
                    final String fileName = Constants.SessionState.userInfo.getUid() + "_" + (new File(localPath)).getName();
                    final String destPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + fileName;
                    StorageUtils.copyFile(localPath, destPath);
                    File saveFile = new File(destPath);
                    // The scan runs only when the copy produced a non-empty file; otherwise
                    // publishing still counts as a success, just without the scan.
                    if (saveFile.exists() && saveFile.length() > 0) {
                        // Order of events: connect, then onMediaScannerConnected starts scanFile,
                        // then onScanCompleted disconnects and posts the success to the main
                        // thread.
                        mediaScanner = new MediaScannerConnection(view, new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                                mediaScanner.scanFile(destPath, "video/mp4");
                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                mediaScanner.disconnect();
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.dismissLoading();
                                        view.showPublishSuccess();
                                    }
                                });
                            }
                        });
                        mediaScanner.connect();
                    } else {
                        view.dismissLoading();
                        view.showPublishSuccess();
                    }


                } else {
                    view.dismissLoading();
                    view.showPublishSuccess();
                }
            }
        });
    }

    /**
     * 暂停上传
     */
    public void pauseUpload() {
        // Does nothing before the first upload has created a client.
        if (uploadClient != null) {
            uploadClient.pause();
        }
    }

    /**
     * 继续上传
     */
    public void resumeUpload() {
        if (uploadClient != null) {
            uploadClient.resume();
        }
    }

    @Override
    public void detachView() {
        // disposable is released only when present and not yet disposed, then cleared.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (uploadClient != null) {
            uploadClient.release();
        }
        // Disconnect only while connected, since a scan that already finished has disconnected
        // itself.
        if (mediaScanner != null && mediaScanner.isConnected()) {
            mediaScanner.disconnect();
        }
        super.detachView();
    }
}
