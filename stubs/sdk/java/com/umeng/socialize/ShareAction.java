// Stand-in for Umeng's share SDK. There is no share service here: share() hands the media to the
// platform at once and reports the result to the listener on the main thread, a success when the
// platform was configured (PlatformConfig) and an error when it was not. Every share is kept in
// getShared() so that what was sent can be read back.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private static final List<ShareAction> shared = new ArrayList<>();

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        shared.add(this);
        if (listener == null) {
            return;
        }
        final UMShareListener l = listener;
        final SHARE_MEDIA p = platform;
        // onCancel is never called here; the real SDK calls it when the user backs out of the
        // platform app.
        l.onStart(p);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (p != null && PlatformConfig.isConfigured(p)) {
                    l.onResult(p);
                } else {
                    l.onError(p, new IllegalStateException("platform not configured: " + p));
                }
            }
        });
    }

    public UMImage getImage() {
        return image;
    }

    public static List<ShareAction> getShared() {
        return shared;
    }
}
