/*
 * Binds the two OptionView fields of MineSettingsActivity and attaches a debouncing click listener
 * to five views, each forwarding to the activity's onClick. Feedback, about and logout have no
 * field on the activity and are held here only so unbind can detach their listeners. unbind clears
 * everything and may run only once.
 */
package com.dorvevel.risingvideo.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.OptionView;

public class MineSettingsActivity_ViewBinding implements Unbinder {

    private MineSettingsActivity target;

    private View viewAccount;
    private View viewCache;
    private View viewFeedback;
    private View viewAbout;
    private View viewLogout;

    @UiThread
    public MineSettingsActivity_ViewBinding(MineSettingsActivity target) {
        // Looks up views from the window's decor view, which covers the whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineSettingsActivity_ViewBinding(final MineSettingsActivity target, View view) {
        this.target = target;

        // A missing or wrongly typed view fails here, with the description naming the field.
        View view1 = Utils.findRequiredView(view, R.id.ov_account, "field 'mOvAccount' and method 'onClick'");
        target.mOvAccount = Utils.castView(view1, R.id.ov_account, "field 'mOvAccount'", OptionView.class);
        viewAccount = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view2 = Utils.findRequiredView(view, R.id.ov_cache, "field 'mOvCache' and method 'onClick'");
        target.mOvCache = Utils.castView(view2, R.id.ov_cache, "field 'mOvCache'", OptionView.class);
        viewCache = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // The description names only the method, because this view has no field on the activity.
        viewFeedback = Utils.findRequiredView(view, R.id.ov_feedback, "method 'onClick'");
        viewFeedback.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        viewAbout = Utils.findRequiredView(view, R.id.ov_about, "method 'onClick'");
        viewAbout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        viewLogout = Utils.findRequiredView(view, R.id.tv_logout, "method 'onClick'");
        viewLogout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineSettingsActivity target = this.target;
        // A second unbind is rejected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the two bound fields are cleared on the activity. The other three views live only
        // in this binding.
        target.mOvAccount = null;
        target.mOvCache = null;

        // Removing each listener drops its reference to the activity.
        viewAccount.setOnClickListener(null);
        viewAccount = null;

        viewCache.setOnClickListener(null);
        viewCache = null;

        viewFeedback.setOnClickListener(null);
        viewFeedback = null;

        viewAbout.setOnClickListener(null);
        viewAbout = null;

        viewLogout.setOnClickListener(null);
        viewLogout = null;
    }
}
