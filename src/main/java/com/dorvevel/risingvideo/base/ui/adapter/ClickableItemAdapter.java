/*
 * Item adapter for XRecycleViewLoader that makes whole rows clickable. bindItem tags each row's
 * root view with its item and position and routes clicks to onClick. onClick drops rapid repeats
 * and passes the tagged item and position to the optional listener. Subclasses overriding bindItem
 * keep this behaviour by calling this version.
 */
package com.dorvevel.risingvideo.base.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.widget.xrecycleview.XRecycleViewLoader;
import com.dorvevel.risingvideo.utils.UserInputUtil;

import java.util.List;

public abstract class ClickableItemAdapter<T> extends XRecycleViewLoader.ItemAdapter<T> implements View.OnClickListener {

    protected Context context;
    protected ClickableItemListener<T> listener;

    public interface ClickableItemListener<T> {
        void onItemClick(T data, int position);
    }

    public ClickableItemAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public ClickableItemAdapter(@LayoutRes int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    public ClickableItemAdapter(@LayoutRes int layoutResId, Context context, ClickableItemListener listener) {
        super(layoutResId);
        this.context = context;
        this.listener = listener;
    }

    public ClickableItemAdapter(@LayoutRes int layoutResId, List<T> data, Context context, ClickableItemListener listener) {
        super(layoutResId, data);
        this.context = context;
        this.listener = listener;
    }

    public ClickableItemAdapter(@LayoutRes int layoutResId, Context context, List<T> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void bindItem(CommonViewHolder helper, T item, int position) {
        // The item and position are stored as tags so the shared onClick can recover them without
        // a lookup by view.
        helper.itemView.setId(R.id.id_item_view);
        helper.itemView.setTag(R.id.tag_item_key, item);
        helper.itemView.setTag(R.id.tag_item_position, position);
        helper.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that UserInputUtil.isFastClick() flags are ignored. Otherwise the tags set in
        // bindItem are cast back to the item type and position.
        if (!UserInputUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.id_item_view:
                    if (listener != null) {
                        listener.onItemClick((T) v.getTag(R.id.tag_item_key), (int) v.getTag(R.id.tag_item_position));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
