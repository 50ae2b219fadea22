/*
 * Binds search-history rows for a RecyclerView list and turns taps on a row's delete icon or the
 * clear button into calls on a SearchActionListener. Each delete icon carries its own VideoSearch
 * and position as view tags, so the single onClick handler can tell which row asked to be removed.
 */
package com.dorvevel.risingvideo.module.home.adapter;

import android.content.Context;
import android.view.View;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.adapter.CommonViewHolder;
import com.dorvevel.risingvideo.module.home.bean.VideoSearch;

import java.util.List;

public class VideoSearchAdapter extends BaseRecyclerAdapter<VideoSearch> {

    public VideoSearchAdapter(Context context, int layoutResId, List<VideoSearch> datas, SearchActionListener listener) {
        super(context, layoutResId, datas, listener);
    }

    @Override
    public void bindItemData(CommonViewHolder holder, VideoSearch item, int position) {
        super.bindItemData(holder, item, position);
        holder.setText(R.id.tv_keywords, item.getKeyword());
        // Only the first row shows the history header with the clear action
        if (position == 0) {
            holder.findView(R.id.rl_header).setVisibility(View.VISIBLE);
            holder.findView(R.id.tv_clear).setOnClickListener(this);
        } else {
            holder.findView(R.id.rl_header).setVisibility(View.GONE);
            holder.findView(R.id.tv_clear).setOnClickListener(null);
        }
        View v = holder.findView(R.id.iv_delete);
        // The item and position are stored on the view itself so onClick can read them back; the
        // int cast on read relies on the Integer stored here.
        v.setTag(R.id.tag_item_key, item);
        v.setTag(R.id.tag_item_position, position);
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_delete:
                if (listener != null)
                    ((SearchActionListener) listener).deleteItem((VideoSearch) v.getTag(R.id.tag_item_key),
                            (int) v.getTag(R.id.tag_item_position));
                break;
            case R.id.tv_clear:
                if (listener != null) ((SearchActionListener) listener).clearHistory();
                break;
        }
    }

    public interface SearchActionListener extends BaseRecyclerAdapter.RecyclerItemClickListener<VideoSearch> {

        void deleteItem(VideoSearch item, int position);

        void clearHistory();
    }
}
