/*
 * ButterKnife binding for OptionView: the title, content, left icon and right icon are looked up
 * under the source view and written into the widget's fields. unbind nulls all four, after which
 * OptionView's setters would hit null until it rebinds on attach.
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

public class OptionView_ViewBinding implements Unbinder {
    private OptionView target;

    @UiThread
    public OptionView_ViewBinding(OptionView target) {
        // The widget is both the target and the search root.
        this(target, target);
    }

    @UiThread
    public OptionView_ViewBinding(OptionView target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the inflated layout or the view is not the
        // expected type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mIvLeftIcon=Utils.findRequiredViewAsType(source, R.id.iv_left_icon, "field 'mIvLeftIcon'", ImageView.class);
        target.mIvRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'mIvRightIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OptionView target = this.target;
        // Clearing target first makes any second call fail fast with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvContent = null;
        target.mIvLeftIcon = null;
        target.mIvRightIcon = null;
    }
}
