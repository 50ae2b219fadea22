/*
 * Binds comment rows in a RecyclerView list and routes taps on the like counter back to the host.
 * bindItemData fills the avatar, nickname, content and time, then stamps the like view with its
 * comment and position as tags. onClick reads those tags back and hands them to the
 * OnZanClickListener given at construction.
 */
package com.dorvevel.risingvideo.module.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.base.ui.adapter.BaseRecyclerAdapter;
import com.dorvevel.risingvideo.base.ui.adapter.CommonViewHolder;
import com.dorvevel.risingvideo.module.video.bean.Comment;
import com.dorvevel.risingvideo.utils.ImageHelper;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<Comment> {

    /**
     * Requiring OnZanClickListener here, not the base listener type, is what lets onClick cast the
     * stored listener back to it.
     */
    public CommentAdapter(Context context, int layoutId, List<Comment> list, OnZanClickListener listener) {
        super(context, layoutId, list, listener);
    }

    @Override
    public void bindItemData(CommonViewHolder holder, Comment comment, int position) {
        super.bindItemData(holder, comment, position);

        // The comment's avatar path is appended to ApiConstants.FILE_URL, and the default avatar
        // drawable is the placeholder.
        ImageHelper.loadImage(context, ApiConstants.FILE_URL + comment.getHeadpic(), (ImageView) holder.findView(R.id.iv_avatar), R.mipmap.ic_avatar_default);
        holder.setText(R.id.tv_nickname, comment.getNickname());
        holder.setText(R.id.tv_content, comment.getContent());
        holder.setText(R.id.tv_time, comment.getCreatetime());

        TextView zanView = (TextView) holder.findView(R.id.tv_zan);
        zanView.setText(String.valueOf(comment.getGoodnum()));
        // Only a good value of exactly 1 marks the view selected; any other value clears it, so a
        // recycled view does not keep the previous row's state.
        zanView.setSelected(comment.getGood() == 1);
        // These tags tell the one shared click handler which comment and row were tapped.
        zanView.setTag(R.id.tag_item_key, comment);
        zanView.setTag(R.id.tag_item_position, position);
        zanView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_zan:
                if (listener != null) {
                    ((OnZanClickListener) listener).onZanClick((Comment) v.getTag(R.id.tag_item_key),
                            (int) v.getTag(R.id.tag_item_position));
                }
                break;
        }
    }

    public interface OnZanClickListener extends RecyclerItemClickListener<Comment> {

        void onZanClick(Comment comment, int position);
    }
}
