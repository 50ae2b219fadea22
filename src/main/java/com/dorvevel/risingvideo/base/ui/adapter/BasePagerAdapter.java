/*
 * Base ViewPager adapter. It builds each page either by inflating a fixed layout and tagging it
 * through bindView, or by calling createView when no layout is set. Tagged pages route clicks to
 * onClick, which hands the stored item and position to the optional listener. Each page view
 * serves as its own key object and is added to or removed from the container as the pager asks.
 * The item list may be null or swapped with setItems, and the image helpers delegate to
 * ImageHelper.
 */
package com.dorvevel.risingvideo.base.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.utils.ImageHelper;

import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter implements View.OnClickListener {

    protected PagerItemClickListener listener;
    protected List<T> items;
    /**
     * Zero means no layout: pages then come from createView instead of inflation and bindView.
     */
    private int layoutId;

    public BasePagerAdapter() {
    }

    public BasePagerAdapter(List<T> items) {
        this.items = items;
    }

    public BasePagerAdapter(List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    public BasePagerAdapter(List<T> items, int layoutId, PagerItemClickListener listener) {
        this.items = items;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    public interface PagerItemClickListener<T> {
        void onItemClick(T info, int position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_item_view:
                if (listener != null) {
                    listener.onItemClick(v.getTag(R.id.tag_item_key), (int) v.getTag(R.id.tag_item_position));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough. destroyItem relies on the same fact when it casts the object to View.
        return (view == o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiatePage(container, position);
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public View instantiatePage(ViewGroup container, int i) {
        // The position wraps modulo the item count: with three items, position 7 shows item 1. The
        // wrapped index is also what bindView stores as the position tag.
        i = i % items.size();

        T info = items.get(i);

        View view = null;
        if (layoutId != 0) {
            view = LayoutInflater.from(container.getContext()).inflate(layoutId, null);
            bindView(view, info, i);
        } else {
            // This path skips bindView, so such pages carry no click tags unless createView sets
            // them.
            view = createView(info, i);
        }

        // The page must be added to the container here, and destroyItem removes it again.
        container.addView(view);
        return view;
    }

    public void bindView(View view, T info, int position) {
        view.setId(R.id.id_item_view);
        view.setTag(R.id.tag_item_key, info);
        view.setTag(R.id.tag_item_position, position);
        view.setOnClickListener(this);
    }

    public View createView(T info, int position) {
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    protected void loadImage(Context context, ImageView imageView, String url) {
        ImageHelper.loadImage(context, url, imageView);
    }

    protected void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        ImageHelper.loadImage(context, url, imageView, placeholder, false);
    }
}
