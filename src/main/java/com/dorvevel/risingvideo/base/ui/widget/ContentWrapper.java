/*
 * Wraps a page's root view in a FrameLayout that the root fills.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包裹页面内容的容器
 */
public class ContentWrapper extends FrameLayout {

    public ContentWrapper(Activity activity) {
        super(activity);
    }

    public static ContentWrapper wrap(Activity activity, View root) {
        ContentWrapper wrapper = new ContentWrapper(activity);
        // The root is added matching both dimensions of the wrapper; addView throws if the root
        // already has a parent.
        wrapper.addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }
}
