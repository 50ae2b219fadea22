/*
 * Offers a share sheet from the bottom of the screen and hands the chosen platform and media to
 * the social share library. Both public show methods go through showSheet, which gives each
 * platform view a click listener for its platform, shows or hides the save entry and wires up
 * cancel. A web page is shared when one is given, otherwise the image. Results come back through
 * Listener, which shows a toast and tells the optional ShareCallback of success. The host activity
 * must pass its activity results to onActivityResult so the library receives them.
 */
package com.dorvevel.risingvideo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorvevel.risingvideo.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享：底部面板选择平台，通过友盟分享
 */
public class ShareHelper {

    /**
     * Index i here goes with index i in PLATFORMS, so both arrays must keep the same length and
     * order or a view will share to the wrong platform.
     */
    private static final int[] PLATFORM_VIEWS = {R.id.tv_share_wechat, R.id.tv_share_moments,
            R.id.tv_share_qq, R.id.tv_share_qzone, R.id.tv_share_weibo};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    public interface ShareCallback {
        void onSuccess();

        void onSave();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(null).onActivityResult(requestCode, resultCode, data);
    }

    public static UMWeb createUrlShareMedia(Activity activity, String url, String title, String thumbUrl, String description) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, thumbUrl));
        web.setDescription(description);
        return web;
    }

    /**
     * The share sheet for a web page; with showSave it also offers to save the video.
     */
    public static Dialog showShareDialog(Activity activity, UMWeb web, boolean showSave, ShareCallback callback) {
        return showSheet(activity, web, null, showSave, callback);
    }

    /**
     * The share sheet for an image.
     */
    public static Dialog showImageShareDialog(Activity activity, UMImage image, boolean showSave) {
        // No callback is given, so the save entry, if shown, only closes the sheet, and a finished
        // share only shows the toast.
        return showSheet(activity, null, image, showSave, null);
    }

    private static Dialog showSheet(final Activity activity, final UMWeb web, final UMImage image,
                                    boolean showSave, final ShareCallback callback) {
        // Theme 0 means the default sheet theme; the layout must hold every view id looked up
        // below, or the listener setup fails on a null view.
        final Dialog dialog = DialogUtil.showBottomSheet(activity, R.layout.dialog_share, 0);
        for (int i = 0; i < PLATFORM_VIEWS.length; i++) {
            // Copied to a final local on each pass so each listener keeps its own platform.
            final SHARE_MEDIA platform = PLATFORMS[i];
            dialog.findViewById(PLATFORM_VIEWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the share starts.
                    dialog.dismiss();
                    ShareAction action = new ShareAction(activity).setPlatform(platform)
                            .setCallback(new Listener(callback));
                    // web wins when both are set; showShareDialog passes only web and
                    // showImageShareDialog passes only image.
                    if (web != null) {
                        action.withMedia(web);
                    } else {
                        action.withMedia(image);
                    }
                    action.share();
                }
            });
        }
        View save = dialog.findViewById(R.id.tv_share_save);
        // The save entry gets its listener even when hidden, but a GONE view takes no clicks.
        save.setVisibility(showSave ? View.VISIBLE : View.GONE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onSave();
                }
            }
        });
        dialog.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Bridges share results to a toast and to the optional ShareCallback. Start and cancel do
     * nothing, and an error only shows a failure toast.
     */
    private static class Listener implements UMShareListener {
        private final ShareCallback callback;

        Listener(ShareCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show(ToastUtil.Result.SUCCESS, R.string.share_success);
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show(ToastUtil.Result.ERROR, R.string.share_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }
}
