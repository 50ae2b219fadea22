/*
 * Downloads one video through the Aliyun VOD download manager and reports progress, success or
 * failure to a DownloadView. startDownload creates the manager once and registers two things on
 * it: an STS refresh callback that fetches new credentials over a blocking OkHttp call, and a
 * listener that carries each stage. Those stages are prepare, then add and start, then progress,
 * then completion or error. On completion the file is copied into the external DCIM folder and
 * handed to the media scanner, and the view hears of completion only after the scan ends.
 * detachView disposes the subscription, disconnects a pending scan and asks the manager to clear
 * its info listeners.
 */
package com.dorvevel.risingvideo.module.common.presenter;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.common.view.DownloadView;
import com.dorvevel.risingvideo.network.RetrofitClient;
import com.dorvevel.risingvideo.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPresenter extends BasePresenter<DownloadView> {

    /**
     * Created on the first startDownload and kept for later calls, so the refresh callback and
     * listener are registered once per presenter.
     */
    private AliyunDownloadManager downloadManager;

    private Disposable disposable;

    /**
     * Taken from the Fragment's getActivity when the view is a Fragment, otherwise the view
     * itself; it supplies strings and the scanner's context.
     */
    private Activity activity;

    /**
     * Holds the most recent scanner connection; detachView disconnects it only while it is still
     * connected.
     */
    private MediaScannerConnection mediaScanner;

    /**
     * Main-looper handler so that scan-completion work, which may arrive on another thread,
     * updates the view on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fragment.getActivity returns null for a fragment that is not yet attached, so a fragment
     * view must be attached before this presenter is built.
     */
    public DownloadPresenter(DownloadView view) {
        super(view);
        if (view instanceof Fragment) {
            this.activity = ((Fragment)view).getActivity();
        } else {
            this.activity = (Activity)view;
        }
    }

    public void startDownload(String vid) {
        // The waiting string is formatted with a progress number: 0 here, then the value from
        // onProgress, such as 42.
        view.showLoading(String.format(activity.getString(R.string.video_card_download_waiting), 0));
        if (downloadManager == null) {
            downloadManager = AliyunDownloadManager.getInstance(activity);
            // Blocks the calling thread with execute. Returns null if the request throws, the
            // response is unsuccessful, the JSON fails to parse, or code is not 0.
            downloadManager.setRefreshStsCallback(new AliyunRefreshStsCallback() {
                @Override
                public AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean local) {
                    AliyunVidSts sts = null;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("type", "1");
                    FormBody formBody = formBuilder.build();
                    Request.Builder builder = new Request.Builder()
                            .url(ApiConstants.BASE_URL + "user/v1/ststoken").post(formBody);
                    Call call = RetrofitClient.getInstance().getClient().newCall(builder.build());
                    try {
                        Response response = call.execute();
                        if (response != null && response.isSuccessful()) {
                            try {
                                // The body is read as a string once and parsed as a JSON object
                                // with code and data fields.
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.getInt("code") == 0) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    AliyunVidSts refreshed = new AliyunVidSts();
                                    refreshed.setAcId(data.getString("accessKeyId"));
                                    refreshed.setAkSceret(data.getString("accessKeySecret"));
                                    refreshed.setSecurityToken(data.getString("securityToken"));
                                    // vid, quality and title are copied from the request so the
                                    // new credentials target the same media; format and local are
                                    // not used.
                                    refreshed.setVid(vid);
                                    refreshed.setQuality(quality);
                                    refreshed.setTitle(title);
                                    sts = refreshed;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return sts;
                }
            });
            downloadManager.addDownloadInfoListener(new AliyunDownloadInfoListener() {
                @Override
                public void onPrepared(List<AliyunDownloadMediaInfo> list) {
                    if (list != null && list.size() > 0) {
                        // Only the first prepared entry is used; its save file name is reused
                        // under DCIM.
                        final String path = list.get(0).getSavePath();
                        // For a save path ending in /abc.mp4 the target is the external storage
                        // root, then DCIM/abc.mp4.
                        final String localPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM +
                                File.separator + path.substring(path.lastIndexOf(File.separator)+1);
                        File file = new File(localPath);
                        // A non-empty copy already in DCIM counts as finished, and nothing is
                        // downloaded.
                        if (file.exists() && file.length() > 0) {
                            view.dismissLoading();
                            view.onDownloadComplete();
                        } else {
                            // The entry is added to the manager before it is started.
                            downloadManager.addDownloadMedia(list.get(0));
                            downloadManager.startDownloadMedia(list.get(0));
                        }
                    } else {
                        // A null or empty prepared list is reported as a download failure.
                        view.dismissLoading();
                        view.showError(activity.getString(R.string.video_card_download_failed));
                    }
                }

                @Override
                public void onStart(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

                }

                @Override
                public void onProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i) {
                    view.showLoading(String.format(activity.getString(R.string.video_card_download_waiting), i));
                }

                @Override
                public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

                }

                @Override
                public void onCompletion(final AliyunDownloadMediaInfo mediaInfo) {
                    final String path = mediaInfo.getSavePath();
                    final String localPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM +
                            File.separator + path.substring(path.lastIndexOf(File.separator)+1);
                    // Copy the download into DCIM and let the media scanner index it
                    StorageUtils.copyFile(path, localPath);
                    // The result of copyFile is not read; whether the target exists with non-zero
                    // length after the copy decides success.
                    File file = new File(localPath);
                    if (file.exists() && file.length() > 0) {
                        // The scanner is kept in a field so detachView can disconnect it if the
                        // view goes away mid-scan; its callbacks use their own connection, since a
                        // later download replaces the field.
                        final MediaScannerConnection[] scanner = new MediaScannerConnection[1];
                        // The one-element array lets the anonymous client reach its own
                        // connection, since the local is not yet assigned while the client is
                        // being built.
                        mediaScanner = scanner[0] = new MediaScannerConnection(activity, new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                                // Scanning starts only once the connection reports connected, with
                                // the MIME type fixed to video/mp4.
                                scanner[0].scanFile(localPath, "video/mp4");
                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                // The connection is disconnected before the view update is posted
                                // to the main thread.
                                scanner[0].disconnect();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mediaInfo != null) {
                                            downloadManager.removeDownloadMedia(mediaInfo);
                                        }
                                        view.dismissLoading();
                                        view.onDownloadComplete();
                                    }
                                });
                            }
                        });
                        // Connecting is asynchronous; the scan and the completion report follow in
                        // the client callbacks.
                        mediaScanner.connect();
                    } else {
                        view.dismissLoading();
                        view.showError(activity.getString(R.string.video_card_download_failed));
                    }
                    // The finished entry is removed from the manager in both branches, without
                    // waiting for the scan.
                    if (mediaInfo != null) {
                        downloadManager.removeDownloadMedia(mediaInfo);
                    }
                }

                @Override
                public void onError(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int code, String message, String requestId) {
                    // The failed entry is removed, and the manager's own message is shown to the
                    // user unchanged.
                    if (aliyunDownloadMediaInfo != null) {
                        downloadManager.removeDownloadMedia(aliyunDownloadMediaInfo);
                    }
                    view.dismissLoading();
                    view.showError(message);
                }

                @Override
                public void onWait(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

                }

                @Override
                public void onM3u8IndexUpdate(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i) {

                }
            });
        }
        // The initial credentials come from the cached audioStsToken, and only vid is set; the
        // refresh callback above supplies new credentials when the manager asks for them.
        AliyunVidSts vidSts = new AliyunVidSts();
        vidSts.setAcId(Constants.CacheConfig.audioStsToken.getAccessKeyId());
        vidSts.setAkSceret(Constants.CacheConfig.audioStsToken.getAccessKeySecret());
        vidSts.setSecurityToken(Constants.CacheConfig.audioStsToken.getSecurityToken());
        vidSts.setVid(vid);
        // Preparation reports back through onPrepared, which decides whether to download.
        downloadManager.prepareDownloadMedia(vidSts);
    }

    @Override
    public void detachView() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (mediaScanner != null && mediaScanner.isConnected()) {
            mediaScanner.disconnect();
        }
        if (downloadManager != null) {
            downloadManager.clearDownloadInfoListener();
        }
        super.detachView();
    }
}
