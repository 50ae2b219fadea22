/*
 * ButterKnife binding for CommonPagerRecyclerView. The constructor looks up rv_data and v_error in
 * the source view and assigns them to the widget's package-private fields, and unbind clears them.
 * Each instance is unbound once, and each ButterKnife.bind call creates a fresh one.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.xrecycleview.EmptyRecyclerView;

public class CommonPagerRecyclerView_ViewBinding implements Unbinder {
    private CommonPagerRecyclerView target;

    @UiThread
    public CommonPagerRecyclerView_ViewBinding(CommonPagerRecyclerView target) {
        // Uses the widget itself as the view tree to search.
        this(target, target);
    }

    @UiThread
    public CommonPagerRecyclerView_ViewBinding(CommonPagerRecyclerView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the message.
        target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", EmptyRecyclerView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.v_error, "field 'mErrorView'", ErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonPagerRecyclerView target = this.target;
        // A second unbind on the same instance throws, which is why the widget drops its Unbinder
        // after use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvData = null;
        target.mErrorView = null;
    }
}
