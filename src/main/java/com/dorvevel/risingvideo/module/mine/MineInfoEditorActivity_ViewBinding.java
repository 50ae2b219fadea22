/*
 * Binds the editor's EditText by id from the window's decor view and clears it on unbind. A second
 * unbind throws IllegalStateException.
 */
package com.dorvevel.risingvideo.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvevel.risingvideo.R;

public class MineInfoEditorActivity_ViewBinding implements Unbinder {

    private MineInfoEditorActivity target;

    @UiThread
    public MineInfoEditorActivity_ViewBinding(MineInfoEditorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineInfoEditorActivity_ViewBinding(MineInfoEditorActivity target, View view) {
        this.target = target;

        // Fails with the given description if the layout has no et_content or it is not an
        // EditText.
        target.mEtContent = Utils.findRequiredViewAsType(view, R.id.et_content, "field 'mEtContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineInfoEditorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call throw.
        this.target = null;

        target.mEtContent = null;
    }
}
