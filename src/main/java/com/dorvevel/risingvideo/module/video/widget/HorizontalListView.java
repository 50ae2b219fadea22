/*
 * Lays out every view from an adapter side by side in one horizontal row inside a scroll view, and
 * reports the scroll offset to an optional callback. It does not recycle views, so setAdapter
 * builds all items at once and memory grows with the item count.
 */
package com.dorvevel.risingvideo.module.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向列表：一行排开适配器的全部条目，滚动时回调偏移
 */
public class HorizontalListView extends HorizontalScrollView {

    public interface OnScrollCallback {
        void onScroll(Long offset, int duration);
    }

    private final LinearLayout row;
    private OnScrollCallback scrollCallback;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BaseAdapter adapter) {
        // Clears the row first, so a second setAdapter call replaces the items instead of adding
        // to them. Later changes to the adapter do not show until setAdapter is called again.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, row);
            row.addView(item);
        }
    }

    public void setOnScrollCallBack(OnScrollCallback callback) {
        this.scrollCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            // Passes the new left scroll position in pixels; the duration is always 0.
            scrollCallback.onScroll((long) l, 0);
        }
    }
}
