/*
 * Binds PhotoBrowserActivity's pager and index label by view id, searching the given root or, by
 * default, the window's decor view. unbind nulls both fields again. A lookup fails with an
 * exception naming the field if the view is missing or has another type.
 */
package com.dorvevel.risingvideo.base.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.viewpager.MyViewPager;

public class PhotoBrowserActivity_ViewBinding implements Unbinder {
    private PhotoBrowserActivity target;

    @UiThread
    public PhotoBrowserActivity_ViewBinding(PhotoBrowserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoBrowserActivity_ViewBinding(PhotoBrowserActivity target, View source) {
        this.target = target;

        target.mVpPhotos = Utils.findRequiredViewAsType(source, R.id.vp_photos, "field 'mVpPhotos'", MyViewPager.class);
        target.mTvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'mTvIndex'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoBrowserActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVpPhotos = null;
        target.mTvIndex = null;
    }
}
