/*
 * Shows map points of interest from the AMap search SDK as list rows, binding each item's title
 * into the name field and its snippet into the address field.
 */
package com.dorvevel.risingvideo.module.video.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.adapter.CommonViewHolder;

import java.util.List;

public class PoiItemAdapter extends BaseRecyclerAdapter<PoiItem> {

    public PoiItemAdapter(Context context, int layoutId, List<PoiItem> list,
                          RecyclerItemClickListener<PoiItem> listener) {
        super(context, layoutId, list, listener);
    }

    @Override
    public void bindItemData(CommonViewHolder holder, PoiItem item, int position) {
        super.bindItemData(holder, item, position);

        holder.setText(R.id.tv_name, item.getTitle());
        holder.setText(R.id.tv_address, item.getSnippet());
    }
}
