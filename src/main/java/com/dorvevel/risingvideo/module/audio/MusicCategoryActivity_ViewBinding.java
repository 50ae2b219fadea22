/*
 * Looks up the crv_data view and stores it in the activity's mRvMusic field, and clears that field
 * again on unbind. The one-argument constructor searches from the window's decor view.
 */
package com.dorvevel.risingvideo.module.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;

public class MusicCategoryActivity_ViewBinding implements Unbinder {
    private MusicCategoryActivity target;

    @UiThread
    public MusicCategoryActivity_ViewBinding(MusicCategoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MusicCategoryActivity_ViewBinding(MusicCategoryActivity target, View source) {
        this.target = target;

        // Throws if crv_data is missing or is not a CommonPagerRecyclerView, naming field mRvMusic
        // in the message.
        target.mRvMusic = Utils.findRequiredViewAsType(source, R.id.crv_data, "field 'mRvMusic'", CommonPagerRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicCategoryActivity target = this.target;
        // A second unbind throws, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvMusic = null;
    }
}
