/*
 * ButterKnife binding for ErrorView: it finds img_emptyImg and tv_emptyText under the source view
 * and stores them in the widget's fields. unbind sets both back to null, so later calls see null
 * views.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;

public class ErrorView_ViewBinding implements Unbinder {
    private ErrorView target;

    @UiThread
    public ErrorView_ViewBinding(ErrorView target) {
        // Searches the ErrorView's own children.
        this(target, target);
    }

    @UiThread
    public ErrorView_ViewBinding(ErrorView target, View source) {
        this.target = target;

        // Throws if either id is missing or belongs to another view type.
        target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.img_emptyImg, "field 'mIvEmpty'", ImageView.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_emptyText, "field 'mTvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ErrorView target = this.target;
        // Unbinding twice throws, so ErrorView nulls its unbinder after calling this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvEmpty = null;
        target.mTvEmpty = null;
    }
}
