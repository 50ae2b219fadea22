/*
 * Clickable item adapter that adds paging state: callers record the current page and the total
 * with setPage and ask hasMore before loading the next page.
 */
package com.dorvevel.risingvideo.base.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import java.util.List;

public class PagedListAdapter<T> extends ClickableItemAdapter<T> {

    public PagedListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public PagedListAdapter(@LayoutRes int layoutResId, Context context) {
        super(layoutResId, context);
    }

    public PagedListAdapter(@LayoutRes int layoutResId, Context context, ClickableItemListener listener) {
        super(layoutResId, context, listener);
    }

    public PagedListAdapter(@LayoutRes int layoutResId, Context context, List<T> data) {
        super(layoutResId, context, data);
    }

    public PagedListAdapter(@LayoutRes int layoutResId, List<T> data, Context context, ClickableItemListener listener) {
        super(layoutResId, data, context, listener);
    }

    protected int pageIndex = 0;
    protected int pageCount = 0;
    /**
     * More pages remain while pageIndex is below pageCount. For example, setPage(2, 5) gives true
     * and setPage(5, 5) gives false.
     */
    public boolean hasMore() {
        return pageIndex < pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPage(int pageIndex, int pageCount) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }
}
