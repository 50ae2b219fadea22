/*
 * Callbacks a presenter uses to push a comment count with a page of comments, a posted reply, one
 * updated comment at its list index, result codes, error toasts and a video's duration.
 */
package com.dorvevel.risingvideo.module.video.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.module.video.bean.Comment;
import com.dorvevel.risingvideo.network.response.BasePagerData;

public interface CommentView extends BaseView {
    public void  showComments( int count, BasePagerData<Comment> comments );

    public void  addReply( Comment comment, String replyText );

    public void showCommentUpdate( Comment comment, int index );

    public void showResult( int code, String message);
    public void showErrorToast(String message);
    void showDuration(String videoID, long millis);
}
