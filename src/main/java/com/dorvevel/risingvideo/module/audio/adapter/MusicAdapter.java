/*
 * Binds each Music row to its cover, title, singer, duration, favourite and use controls,
 * first-row header and play icon, and sends taps on the favourite and use controls to a
 * ClickListener. Binding stores the item and its adapter position as tags on each clickable view.
 * That lets one shared onClick handler find the tapped row without any per-row state in the
 * adapter.
 */
package com.dorvevel.risingvideo.module.audio.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.adapter.CommonViewHolder;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.utils.DensityUtil;
import com.dorvevel.risingvideo.utils.ImageHelper;
import com.dorvevel.risingvideo.utils.StringUtil;

import java.util.List;

public class MusicAdapter extends BaseRecyclerAdapter<Music> {

    /**
     * Corner radius in pixels for cover images, converted once from 4dp in the constructor.
     */
    private float radius;
    /**
     * When true, the header view is shown on the row at position 0; every other row hides it.
     */
    private boolean showFirstHeader;

    public MusicAdapter(Context context, int layoutResId, List<Music> data, ClickListener<Music> listener, boolean showFirstHeader) {
        super(context, layoutResId, data, listener);
        radius = DensityUtil.dp2px(context, 4.0F);
        this.showFirstHeader = showFirstHeader;
    }

    @Override
    public void bindItemData(CommonViewHolder holder, Music item, int position) {
        super.bindItemData(holder, item, position);
        // bind data
        ImageHelper.loadRoundedImage(context, ApiConstants.FILE_URL + item.getPic(),
                (ImageView) holder.findView(R.id.iv_cover), radius, R.mipmap.ic_music_cover_default);
        holder.setText(R.id.tv_name, item.getTitle());
        holder.setText(R.id.tv_singer, item.getSinger());
        holder.setText(R.id.tv_duration, StringUtil.formatDuration(item.getTimes()));
        // favourite
        View vFavourite = holder.findView(R.id.iv_favourite);
        // The selected state mirrors the favour flag, where only a value of 1 counts as
        // favourited.
        vFavourite.setSelected(item.getFavor() == 1);
        vFavourite.setTag(R.id.tag_item_key, item);
        vFavourite.setTag(R.id.tag_item_position, position);
        // The adapter is the click handler; the two tags above let onClick recover the item and
        // its position.
        vFavourite.setOnClickListener(this);
        // use
        View vUse = holder.findView(R.id.tv_use);
        vUse.setSelected(item.getFavor() == 1);
        vUse.setTag(R.id.tag_item_key, item);
        vUse.setTag(R.id.tag_item_position, position);
        vUse.setOnClickListener(this);
        // header
        holder.findView(R.id.v_header).setVisibility(position == 0 && showFirstHeader ? View.VISIBLE : View.GONE);
        // play
        holder.findView(R.id.iv_play).setSelected(item.isPlaying());

    }

    @Override
    public void onClick(View view) {
        // Base click handling runs first; then the two controls tagged in bindItemData are
        // dispatched by view id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_favourite:
                if (listener != null) {
                    // The requested state is the inverse of the stored one: favor 1 asks for
                    // false, any other value asks for true. The item itself is not changed here.
                    Music item = (Music) view.getTag(R.id.tag_item_key);
                    ((ClickListener) listener).onFavorChanged(
                            (Integer) view.getTag(R.id.tag_item_position),
                            item,
                            item.getFavor() != 1);
                }
                break;

            case R.id.tv_use:
                if (listener != null) {
                    Music item = (Music) view.getTag(R.id.tag_item_key);
                    ((ClickListener) listener).onUse(
                            (Integer) view.getTag(R.id.tag_item_position), item);
                }
                break;
        }
    }

    /**
     * Adds use and favourite callbacks to the item click listener; the constructor takes this
     * type, which is what onClick casts the listener to.
     */
    public static abstract class ClickListener<T> implements RecyclerItemClickListener<T> {
        protected int position;

        public abstract void onUse(int position, Music music);
        public abstract void onFavorChanged(int position, Music music, boolean isFavorite);
    }
}
