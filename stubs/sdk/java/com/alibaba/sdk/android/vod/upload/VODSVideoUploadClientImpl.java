// Stand-in for Aliyun's VOD short-video upload SDK. On a worker thread it sends the video and then
// the cover to the VOD service's upload path (stubs/server /vod/upload) with the STS credentials,
// reporting progress; the service's video id and image URL come back in onUploadSucceed. When the
// service refuses the credentials it reports onSTSTokenExpried and waits for refreshSTSToken to
// send the rest; pause holds the upload between its parts until resume.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.aliyun.vod.common.VodServer;
import com.aliyun.vod.common.httpfinal.QupaiHttpFinal;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    private VodSessionCreateInfo info;
    private boolean paused;
    private boolean waitingForToken;
    private boolean released;

    public VODSVideoUploadClientImpl(Context context) {
    }

    @Override
    public void init() {
        QupaiHttpFinal.getInstance().initOkHttpFinal();
    }

    @Override
    public void uploadWithVideoAndImg(final VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        this.info = info;
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(callback);
            }
        }, "VODSVideoUpload").start();
    }

    /**
     * Progress comes only after each whole file in this stub, not as bytes go as in the SDK. The
     * retry count, timeouts, title and transcode flag are ignored.
     */
    private void upload(VODSVideoUploadCallback callback) {
        File video = new File(info.videoPath);
        File image = new File(info.imagePath);
        long total = video.length() + image.length();
        try {
            String videoId = send(video, "video", callback).getString("videoId");
            callback.onUploadProgress(video.length(), total);
            String imageUrl = send(image, "image", callback).getString("imageUrl");
            callback.onUploadProgress(total, total);
            callback.onUploadSucceed(videoId, imageUrl);
        } catch (VodServer.VodException e) {
            callback.onUploadFailed(String.valueOf(e.code), e.getMessage());
        } catch (JSONException e) {
            callback.onUploadFailed(String.valueOf(VodServer.ERROR_NETWORK), e.getMessage());
        } catch (InterruptedException e) {
            callback.onUploadFailed("cancelled", "upload released");
        }
    }

    private JSONObject send(File file, String kind, VODSVideoUploadCallback callback)
            throws VodServer.VodException, JSONException, InterruptedException {
        while (true) {
            awaitTurn();
            if (!file.isFile()) {
                throw new VodServer.VodException(VodServer.ERROR_NETWORK, "no file " + file);
            }
            String query = "upload?kind=" + kind + "&AccessKeyId=" + Uri.encode(info.accessKeyId)
                    + "&SecurityToken=" + Uri.encode(info.securityToken);
            Request request = new Request.Builder().url(VodServer.url(query))
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
            try (Response response = QupaiHttpFinal.getInstance().getOkHttpClient().newCall(request).execute()) {
                JSONObject body = new JSONObject(response.body().string());
                int code = body.optInt("code", -1);
                if (code == 0) {
                    return body.getJSONObject("data");
                }
                if (code != VodServer.ERROR_AUTH_EXPIRED) {
                    throw new VodServer.VodException(code, body.optString("msg"));
                }
            } catch (IOException e) {
                throw new VodServer.VodException(VodServer.ERROR_NETWORK, String.valueOf(e.getMessage()));
            }
            synchronized (this) {
                waitingForToken = true;
            }
            callback.onSTSTokenExpried();
        }
    }

    private synchronized void awaitTurn() throws InterruptedException {
        while ((paused || waitingForToken) && !released) {
            wait();
        }
        if (released) {
            throw new InterruptedException();
        }
    }

    @Override
    public synchronized void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        info.accessKeyId = accessKeyId;
        info.accessKeySecret = accessKeySecret;
        info.securityToken = securityToken;
        info.expiration = expiration;
        waitingForToken = false;
        notifyAll();
    }

    @Override
    public synchronized void pause() {
        paused = true;
    }

    @Override
    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    @Override
    public synchronized void release() {
        released = true;
        notifyAll();
    }
}
