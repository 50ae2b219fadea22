/*
 * RecyclerView holder that caches child views by id, so each is looked up through findViewById
 * once. It offers chainable setters for text and image resources and helpers that load an image
 * URL through ImageHelper.
 */
package com.dorvevel.risingvideo.base.ui.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevel.risingvideo.utils.ImageHelper;

/**
 * 用于创建ViewHolder缓存需要显示的视图，直接通过id找寻需要的视图
 */


public class CommonViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    private final SparseArray<View> views;
    private int viewType;

    public CommonViewHolder(View itemView, int viewType) {
        super(itemView);
        this.rootView = itemView;
        views = new SparseArray<>();
        this.viewType = viewType;
    }

    public <T extends View> T findView(int id) {
        // A missing id stores null, which get() cannot tell apart from an absent entry, so lookups
        // for such ids repeat findViewById each time.
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }

        // The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);

        return this;
    }

    public CommonViewHolder setText(int viewId, int textId) {
        TextView textView = findView(viewId);
        // The int argument is treated as a string resource id by TextView's overload.
        textView.setText(textId);

        return this;
    }

    public CommonViewHolder setTextFromRes(int viewId, int textId, Context context) {
        return setText(viewId, context.getString(textId));
    }

    public CommonViewHolder setImageRes(int viewId, int imageId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(imageId);

        return this;
    }

    public CommonViewHolder prepareImage(int viewId, String url) {
        ImageView imageView = findView(viewId);
        return this;
    }

    public ImageView loadImage(@IdRes int viewId, String url, Context context) {
        ImageView imageView = findView(viewId);
        ImageHelper.loadImage(context, url, imageView);

        return imageView;
    }

    public ImageView loadImage(ImageView imageView, String url, Context context) {
        ImageHelper.loadImage(context, url, imageView);

        return imageView;
    }

    public View getRootView() {
        return rootView;
    }
}
