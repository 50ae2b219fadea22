/*
 * FrameLayout that is as tall as it is wide.
 */
package com.dorvevel.risingvideo.module.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 高度等于宽度的FrameLayout
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used as the height spec too, so a 300 px width gives a 300 px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
