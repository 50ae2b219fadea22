/*
 * Binds MusicSearchActivity's search field and result list from a root view and routes cancel
 * clicks to its onClick; unbind clears those fields and the click listener.
 */
package com.dorvevel.risingvideo.module.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;

public class MusicSearchActivity_ViewBinding implements Unbinder {
    private MusicSearchActivity target;

    private View viewCancel;

    @UiThread
    public MusicSearchActivity_ViewBinding(MusicSearchActivity target) {
        // With no root given, the activity window's decor view is used.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MusicSearchActivity_ViewBinding(final MusicSearchActivity target, View source) {
        this.target = target;

        View view;
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mRvMusic = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'mRvMusic'", CommonPagerRecyclerView.class);
        // The cancel view has no field in the activity; it is kept here only so unbind can remove
        // its listener.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        viewCancel = view;
        // DebouncingOnClickListener passes clicks through to the activity's onClick through
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicSearchActivity target = this.target;
        // Calling unbind a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSearch = null;
        target.mRvMusic = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
