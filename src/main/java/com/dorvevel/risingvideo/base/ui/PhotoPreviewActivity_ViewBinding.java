/*
 * Looks up PhotoPreviewActivity's image view, menu container and both buttons by id in the given
 * root, or in the window's decor view, and stores them in the activity's fields. unbind nulls all
 * four. Every lookup is required, so a layout missing one of these ids fails here with an
 * exception naming the field.
 */
package com.dorvevel.risingvideo.base.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.photoview.PhotoView;

public class PhotoPreviewActivity_ViewBinding implements Unbinder {
    private PhotoPreviewActivity target;

    @UiThread
    public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target, View source) {
        this.target = target;

        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mPhotoView'", PhotoView.class);
        target.mMenu = Utils.findRequiredView(source, R.id.ll_menu, "field 'mMenu'");
        target.mConfirm = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mConfirm'");
        target.mCancel = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mCancel'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoPreviewActivity target = this.target;
        // Unbinding twice throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhotoView = null;
        target.mMenu = null;
        target.mConfirm = null;
        target.mCancel = null;
    }
}
