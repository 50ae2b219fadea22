/*
 * Binds VideoSearchActivity's search box and result list to its fields, forwards the box's text
 * changes to onTextChanged and forwards cancel clicks to onClick. The box, watcher and cancel view
 * are kept so unbind can detach exactly what was attached.
 */
package com.dorvevel.risingvideo.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.CommonPagerRecyclerView;

public class VideoSearchActivity_ViewBinding implements Unbinder {
    private VideoSearchActivity target;

    /**
     * Kept so unbind removes this same watcher from this same view.
     */
    private View searchInput;
    private TextWatcher textWatcher;

    private View cancelView;

    @UiThread
    public VideoSearchActivity_ViewBinding(VideoSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoSearchActivity_ViewBinding(final VideoSearchActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onTextChanged'");
        target.mEtSearch = Utils.castView(view, R.id.et_search, "field 'mEtSearch'", EditText.class);
        searchInput = view;
        // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);

        target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'mRvSearch'", CommonPagerRecyclerView.class);

        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");

        cancelView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoSearchActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After the fields are nulled, the watcher and the click listener are detached, so the
        // views keep no reference to the activity.
        target.mEtSearch = null;
        target.mRvSearch = null;

        ((TextView) searchInput).removeTextChangedListener(textWatcher);
        textWatcher = null;
        searchInput = null;

        // Clearing the listener drops the anonymous class that holds the activity.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
