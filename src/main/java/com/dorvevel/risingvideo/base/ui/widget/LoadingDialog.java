/*
 * Shows a modal wait dialog with a spinning loading view and one line of text. The message can be
 * set before or after the views exist.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvevel.risingvideo.R;

/**
 * 等待对话框：转动的加载动画和一行提示
 */
public class LoadingDialog extends Dialog {

    private String message;
    private TextView messageView;
    private DialogLoadingView loadingView;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.LoadingDialog);
        // The message is only stored here; onCreate shows it once the layout is inflated.
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tv_loading_message and v_loading, or the casts and later calls
        // fail.
        setContentView(R.layout.dialog_loading);
        messageView = (TextView) findViewById(R.id.tv_loading_message);
        loadingView = (DialogLoadingView) findViewById(R.id.v_loading);
        messageView.setText(message);
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreate the view is null, so only the field changes and onCreate shows the new
        // text later.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Dialog calls onCreate before onStart, so loadingView is already set; the animation runs
        // only while the dialog is visible.
        loadingView.startAnimations();
    }

    @Override
    protected void onStop() {
        // The animation is stopped before super.onStop.
        loadingView.stopAnimations();
        super.onStop();
    }
}
