/*
 * Binds each music category row to a rounded-off cover image built from the file URL prefix plus
 * the category's logo path, and to its name, with taps passed to the base adapter's listener.
 */
package com.dorvevel.risingvideo.module.audio.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.adapter.CommonViewHolder;
import com.dorvevel.risingvideo.module.audio.bean.MusicCategory;
import com.dorvevel.risingvideo.utils.ImageHelper;

import java.util.List;

public class MusicCategoryAdapter extends BaseRecyclerAdapter<MusicCategory> {

    public MusicCategoryAdapter(Context context, int layoutResId, List<MusicCategory> data, RecyclerItemClickListener<MusicCategory> listener) {
        super(context, layoutResId, data, listener);
    }

    @Override
    public void bindItemData(CommonViewHolder holder, MusicCategory item, int position) {
        super.bindItemData(holder, item, position);
        // The default cover resource is passed as well, for when the category has no usable image.
        ImageHelper.loadImage(context, ApiConstants.FILE_URL + item.getLogopic(),
                (ImageView) holder.findView(R.id.iv_cover), R.mipmap.ic_music_cover_default, true);
        holder.setText(R.id.tv_name, item.getName());
    }
}
