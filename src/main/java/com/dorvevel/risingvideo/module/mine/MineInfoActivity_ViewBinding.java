/*
 * Binds the six MineInfoActivity views by id, stores each in its field on the activity, and sends
 * taps on all six to the activity's onClick through a debouncing listener. Each view is also kept
 * in a private field, so that unbind can detach its listener. unbind clears the activity's fields
 * and may run only once; a second call throws IllegalStateException.
 */
package com.dorvevel.risingvideo.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.OptionView;

public class MineInfoActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind, and unbind uses this to detect a second call.
     */
    private MineInfoActivity target;

    /**
     * These references exist only so unbind can remove the click listeners.
     */
    private View viewAvatarBg;
    private View viewAvatar;
    private View viewNickname;
    private View viewSex;
    private View viewBirthday;
    private View viewSign;

    @UiThread
    public MineInfoActivity_ViewBinding(MineInfoActivity target) {
        // Uses the window's decor view as the root, so the id lookup searches the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineInfoActivity_ViewBinding(final MineInfoActivity target, View view) {
        this.target = target;

        // findRequiredView fails with the given description if the id is missing from the layout,
        // and castView checks the view's type.
        View view1 = Utils.findRequiredView(view, R.id.iv_avatar_bg, "field 'mIvAvatarBg' and method 'onClick'");
        target.mIvAvatarBg = Utils.castView(view1, R.id.iv_avatar_bg, "field 'mIvAvatarBg'", ImageView.class);
        viewAvatarBg = view1;
        // ButterKnife's debouncing listener drops a repeat click that arrives while the first is
        // still being handled, so a quick double tap does not open two screens.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All six listeners call the same onClick, which chooses the action from the view
                // id.
                target.onClick(view);
            }
        });

        View view2 = Utils.findRequiredView(view, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
        target.mIvAvatar = Utils.castView(view2, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        viewAvatar = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view3 = Utils.findRequiredView(view, R.id.ov_nickname, "field 'mOvNickname' and method 'onClick'");
        target.mOvNickname = Utils.castView(view3, R.id.ov_nickname, "field 'mOvNickname'", OptionView.class);
        viewNickname = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view4 = Utils.findRequiredView(view, R.id.ov_sex, "field 'mOvSex' and method 'onClick'");
        target.mOvSex = Utils.castView(view4, R.id.ov_sex, "field 'mOvSex'", OptionView.class);
        viewSex = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view5 = Utils.findRequiredView(view, R.id.ov_birthday, "field 'mOvBirthday' and method 'onClick'");
        target.mOvBirthday = Utils.castView(view5, R.id.ov_birthday, "field 'mOvBirthday'", OptionView.class);
        viewBirthday = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view6 = Utils.findRequiredView(view, R.id.ov_sign, "field 'mOvSign' and method 'onClick'");
        target.mOvSign = Utils.castView(view6, R.id.ov_sign, "field 'mOvSign'", OptionView.class);
        viewSign = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineInfoActivity target = this.target;
        // A second unbind is rejected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the views are released, so this binding no longer refers to
        // the activity.
        this.target = null;

        // Nulls the activity's view fields so they no longer point at the destroyed layout.
        target.mIvAvatarBg = null;
        target.mIvAvatar = null;
        target.mOvNickname = null;
        target.mOvSex = null;
        target.mOvBirthday = null;
        target.mOvSign = null;

        // Removing each listener drops the anonymous class's reference to the activity.
        viewAvatarBg.setOnClickListener(null);
        viewAvatarBg = null;

        viewAvatar.setOnClickListener(null);
        viewAvatar = null;

        viewNickname.setOnClickListener(null);
        viewNickname = null;

        viewSex.setOnClickListener(null);
        viewSex = null;

        viewBirthday.setOnClickListener(null);
        viewBirthday = null;

        viewSign.setOnClickListener(null);
        viewSign = null;
    }
}
