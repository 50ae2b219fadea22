/*
 * A RecyclerView with a reload that binds every row again. It also holds a base adapter that
 * inflates one row layout for each item and hands each item, with its position, to bindItem for
 * subclasses to fill.
 */
package com.dorvevel.risingvideo.base.ui.widget.xrecycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvevel.risingvideo.base.ui.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 可重新加载的列表
 */
public class XRecycleViewLoader extends RecyclerView {

    public XRecycleViewLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds every row again from the adapter's data.
     */
    public void reload() {
        // With no adapter set, reload does nothing.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * An adapter of one row layout, bound item by item.
     */
    public static abstract class ItemAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

        private final int layoutResId;
        /**
         * Held by reference, not copied: changes to the list show only after a notify such as
         * reload.
         */
        protected List<T> data;

        public ItemAdapter(int layoutResId) {
            this(layoutResId, new ArrayList<T>());
        }

        public ItemAdapter(int layoutResId, List<T> data) {
            this.layoutResId = layoutResId;
            // A null list becomes an empty one, so getItemCount and data.get never meet null.
            this.data = data == null ? new ArrayList<T>() : data;
        }

        @Override
        public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself; parent is
            // still passed so the XML layout params apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            return new CommonViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(CommonViewHolder holder, int position) {
            bindItem(holder, data.get(position), position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Empty by default; subclasses override it to fill the row.
         */
        public void bindItem(CommonViewHolder helper, T item, int position) {
        }
    }
}
