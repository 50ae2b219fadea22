/*
 * Binds MusicListActivity's annotated views from a root view and routes touches on the search bar
 * to the activity's onTouch. unbind clears those fields and the touch listener.
 */
package com.dorvevel.risingvideo.module.audio;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;
import com.dorvevel.risingvideo.base.ui.widget.ErrorView;

public class MusicListActivity_ViewBinding implements Unbinder {
    private MusicListActivity target;

    private View viewSearchBar;

    @UiThread
    public MusicListActivity_ViewBinding(MusicListActivity target) {
        // With no root given, the activity window's decor view is used, so the activity's content
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public MusicListActivity_ViewBinding(final MusicListActivity target, View source) {
        this.target = target;

        View view;
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.v_error, "field 'mErrorView'", ErrorView.class);
        // The search bar is both stored in a field and given a touch listener, and it is kept here
        // so unbind can detach that listener.
        view = Utils.findRequiredView(source, R.id.et_search, "field 'mSearchBar' and method 'onTouch'");
        target.mSearchBar = view;
        viewSearchBar = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'mRvCategory'", CommonPagerRecyclerView.class);
        target.mContentView = Utils.findRequiredView(source, R.id.ll_content, "field 'mContentView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicListActivity target = this.target;
        // Calling unbind a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mErrorView = null;
        target.mSearchBar = null;
        target.mRvCategory = null;
        target.mContentView = null;

        viewSearchBar.setOnTouchListener(null);
        viewSearchBar = null;
    }
}
