/*
 * Drives the comment dialog: it loads comment pages for a video, posts a new comment and toggles
 * the like on one comment. Each of these is an asynchronous API request whose success or failure
 * is reported back to the view. Posting and liking show a waiting indicator first, and both the
 * success and failure paths of those requests dismiss it.
 */
package com.dorvevel.risingvideo.module.video.presenter;

import android.text.TextUtils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.video.CommentDialogFragment;
import com.dorvevel.risingvideo.module.video.bean.Comment;
import com.dorvevel.risingvideo.module.video.bean.CommentRequest;
import com.dorvevel.risingvideo.network.response.BasePagerData;

public class CommentPresenter extends BasePresenter<CommentDialogFragment> {
    public void loadComments(long vid,int page){
        // Asks for nine comments per page. The page number is passed back with either outcome, so
        // the view knows which page the data or error belongs to.
        request(getApi().getComments(new CommentRequest(vid,page,9)), new BaseSubscriber<BasePagerData<Comment>>() {
            @Override
            public void onSuccess(BasePagerData<Comment> video, int returnCode) {
                view.showComments(page, video);
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                view.showResult(page, msg);
            }
        });
    }

    public void sendComment(long vid, final String content){
        // Empty or null text is rejected locally with an error toast, and no request or loading
        // indicator follows.
        if(TextUtils.isEmpty(content)){
            view.showErrorToast(view.getString(R.string.video_card_comment_error));
        } else{
            view.showLoading(R.string.waiting);
            request(getApi().reviewVideo(vid,content), new BaseSubscriber() {
                @Override
                public void onSuccess(Object o, int returnCode) {
                    // The response body is cast to String, but onSent does not use its value.
                    onSent((String) o, returnCode);
                }

                @Override
                public void onFailure(String msg, int errorCode) {
                    view.dismissLoading();
                    view.showErrorToast(msg);
                }

                public void onSent(String data, int returnCode) {
                    view.dismissLoading();
                    // The view gets the locally typed text and the local send time, not anything
                    // from the server.
                    view.showDuration(content, System.currentTimeMillis());
                }
            });
        }
    }

    public void toggleCommentLike(final Comment item, final int position){
        view.showLoading(R.string.waiting);
        request(getApi().likeReview(item.getReviewid()), new BaseSubscriber() {
            @Override
            public void onSuccess(Object o, int returnCode) {
                onToggled((String) o,returnCode);
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                view.dismissLoading();
                // On failure the comment is left unchanged and is handed to addReply together with
                // the error message.
                view.addReply(item, msg);
            }

            public void onToggled(String data, int returnCode) {
                // Flips the like locally. If good is 1 the count drops by one and good becomes 0;
                // otherwise the count rises by one and good becomes 1. For example, goodnum 5 with
                // good 0 becomes 6 with good 1. The count must change first, since both lines read
                // the old good.
                item.setGoodnum(item.getGoodnum() + (item.getGood() == 1 ? -1 : 1));
                item.setGood(item.getGood() == 1 ? 0 : 1);
                view.dismissLoading();
                view.showCommentUpdate(item, position);
            }
        });
    }
}
