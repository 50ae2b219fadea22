/*
 * Looks up the views of a UserHomeActivity by id in a source view hierarchy and assigns each one
 * to a field of the activity. unbind later sets those fields back to null. The one-argument
 * constructor searches the whole window, and a second unbind call throws.
 */
package com.dorvevel.risingvideo.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.ErrorView;

public class UserHomeActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; null means the bindings are already cleared, which unbind checks
     * before doing anything.
     */
    private UserHomeActivity target;

    @UiThread
    public UserHomeActivity_ViewBinding(UserHomeActivity target) {
        // The window's decor view is used as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserHomeActivity_ViewBinding(UserHomeActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, when the id is missing or the view has
        // the wrong type, so a layout mismatch fails here instead of as a later null.
        target.mIvAvatarBg = Utils.findRequiredViewAsType(source, R.id.iv_avatar_bg, "field 'mIvAvatarBg'", ImageView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvSign'", TextView.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
        target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
        target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
        target.mTvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'mTvZan'", TextView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.v_error, "field 'mErrorView'", ErrorView.class);
        // Bound as a plain View, with no type check.
        target.mInfoView = Utils.findRequiredView(source, R.id.ll_info, "field 'mInfoView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local and nulled before the views are cleared, so any later
        // call finds null and throws.
        UserHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAvatarBg = null;
        target.mIvAvatar = null;
        target.mTvNickname = null;
        target.mTvSign = null;
        target.mTvAge = null;
        target.mTvSex = null;
        target.mTvConstellation = null;
        target.mTvZan = null;
        target.mErrorView = null;
        target.mInfoView = null;
    }
}
