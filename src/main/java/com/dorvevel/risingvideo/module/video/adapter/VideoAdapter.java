/*
 * Binds video covers into a three-column grid of portrait cells, with an optional header in the
 * first cell and an optional like count on each cover. The cell size is fixed in the constructor.
 * Holders are reused, so bindItemData resets visibility both ways on every bind.
 */
package com.dorvevel.risingvideo.module.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.adapter.CommonViewHolder;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.utils.DensityUtil;
import com.dorvevel.risingvideo.utils.ImageHelper;

import java.util.List;

public class VideoAdapter extends BaseRecyclerAdapter<Video> {

    private int spacing;

    private int itemWidth;

    private int itemHeight;

    private boolean showHeader;

    private boolean showZan;

    public VideoAdapter(Context context, int layoutId, List<Video> list, RecyclerItemClickListener<Video> listener, boolean showHeader, boolean showZan) {
        super(context, layoutId, list, listener);
        this.spacing = DensityUtil.dp2px(context, 1.5f);
        // Two gaps per row, because only the first two columns carry a right margin. A 1080px
        // screen with 4px spacing yields (1080 - 8) / 3 = 357px.
        this.itemWidth = (DensityUtil.getScreenWidth(context) - spacing * 2) / 3;
        // Height keeps a 248:330 width-to-height ratio; for example, a 357px cell is (int) (357 *
        // 330 / 248) = 475px tall.
        this.itemHeight = (int) (itemWidth * 330f / 248);
        this.showHeader = showHeader;
        this.showZan = showZan;
    }

    @Override
    public void bindItemData(CommonViewHolder holder, Video video, int position) {
        super.bindItemData(holder, video, position);

        ImageView coverIV = (ImageView) holder.findView(R.id.iv_cover);
        TextView zanView = (TextView) holder.findView(R.id.tv_zan);
        if (position == 0 && showHeader) {
            coverIV.setVisibility(View.GONE);
            zanView.setVisibility(View.GONE);
            holder.findView(R.id.ll_header).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.ll_header).setVisibility(View.GONE);
            coverIV.setVisibility(View.VISIBLE);
            ImageHelper.loadImage(context, video.getImgurl(), coverIV);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverIV.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            // Positions 2, 5, 8, ... end a row and get no right margin.
            params.setMargins(0, 0, (position + 1) % 3 == 0 ? 0 : spacing, spacing);
            coverIV.setLayoutParams(params);

            // The like count stays hidden when the adapter was built without showZan, whatever the
            // video's goodnum is.
            if (showZan) {
                zanView.setVisibility(View.VISIBLE);
                zanView.setText(String.valueOf(video.getGoodnum()));
            } else {
                zanView.setVisibility(View.GONE);
            }
        }
    }
}
