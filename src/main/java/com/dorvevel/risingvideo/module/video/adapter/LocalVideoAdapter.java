/*
 * Lays out local video thumbnails as a three-column grid of square cells, and can replace the
 * first cell with a header view. The constructor computes the cell size once from the screen
 * width. Holders are recycled, so bindItemData sets the header and thumbnail visibility both ways
 * on every bind.
 */
package com.dorvevel.risingvideo.module.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.adapter.CommonViewHolder;
import com.dorvevel.risingvideo.module.video.bean.LocalVideo;
import com.dorvevel.risingvideo.utils.DensityUtil;
import com.dorvevel.risingvideo.utils.ImageHelper;

import java.util.List;

public class LocalVideoAdapter extends BaseRecyclerAdapter<LocalVideo> {

    private int spacing;

    private int itemWidth;

    private int itemHeight;

    private boolean showHeader;

    public LocalVideoAdapter(Context context, int layoutId, List<LocalVideo> list, RecyclerItemClickListener<LocalVideo> listener, boolean showHeader) {
        super(context, layoutId, list, listener);
        this.spacing = DensityUtil.dp2px(context, 1.0f);
        // This subtracts two gaps from the screen width and splits the rest into three. For
        // example, a 1080px screen with 3px spacing gives (1080 - 6) / 3 = 358px per cell.
        this.itemWidth = (DensityUtil.getScreenWidth(context) - spacing * 2) / 3;
        this.itemHeight = itemWidth;
        this.showHeader = showHeader;
    }

    @Override
    public void bindItemData(CommonViewHolder holder, LocalVideo item, int position) {
        super.bindItemData(holder, item, position);

        ImageView thumbView = (ImageView) holder.findView(R.id.iv_thumb);
        TextView durationTV = (TextView) holder.findView(R.id.tv_duration);
        // With the header on, the item at position 0 is not shown; its slot holds the header view.
        if (position == 0 && showHeader) {
            thumbView.setVisibility(View.GONE);
            durationTV.setVisibility(View.GONE);
            holder.findView(R.id.v_header).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.v_header).setVisibility(View.GONE);
            thumbView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) thumbView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            // Every third cell (positions 2, 5, 8, ...) drops its right margin, so only two gaps
            // span a row, as the width computation assumes; every cell keeps a bottom gap.
            params.setMargins(0, 0, (position + 1) % 3 == 0 ? 0 : spacing, spacing);
            thumbView.setLayoutParams(params);
            ImageHelper.loadImage(context, item.getThumb(), thumbView, R.mipmap.ic_music_cover_default, false);

            durationTV.setText(item.getTime());
            durationTV.setVisibility(View.VISIBLE);
        }
    }
}
