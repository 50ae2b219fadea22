package com.dorvevel.risingvideo.module.video.presenter;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.common.bean.STSToken;
import com.dorvevel.risingvideo.module.video.bean.STSTokenEvent;
import com.dorvevel.risingvideo.module.video.bean.Video;

import org.greenrobot.eventbus.EventBus;

/**
 * Video actions: STS token fetch, like toggling and deletion.
 */
public class VideoPresenter extends BasePresenter<VideoView> {

    public VideoPresenter(VideoView view) {
        super(view);
    }

    /**
     * Static, so across all instances only the first requestStsToken call sends a request while it
     * is in flight or has succeeded; a failure resets it, so a later call fetches again.
     */
    private static volatile boolean stsRequested = false;

    public void requestStsToken() {
        if (!stsRequested) {
            stsRequested = true;
            request(getApi().getStsToken(1), new BaseSubscriber<STSToken>() {
                @Override
                public void onSuccess(STSToken token, int returnCode) {
                    // The cache is written before the event is posted, so subscribers find the
                    // token when they react.
                    Constants.CacheConfig.audioStsToken = token;
                    EventBus.getDefault().post(new STSTokenEvent());
                }

                @Override
                public void onFailure(String msg, int errorCode) {
                    stsRequested = false;
                    view.showMessage(msg);
                }
            });
        }
    }

    public void likeVideo(final Video item){
        request(getApi().likeVideo(item.getVid()), new BaseSubscriber() {
            @Override
            public void onSuccess(Object o, int returnCode) {
                onLiked((String) o, returnCode);
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                // Failure is reported through onLikeFailed with the message, and the item is left
                // unchanged.
                view.onLikeFailed(item, msg);
            }

            public void onLiked(String data, int returnCode) {
                // Count before flag, since the count update reads the old flag: good 0 with 7
                // likes becomes good 1 with 8.
                item.setGoodnum(item.getGoodnum() + (item.getGood() == 1 ? -1 : 1));
                item.setGood(item.getGood() == 1 ? 0 : 1);
                view.onVideoUpdated(item);
            }
        });
    }

    public void shareVideo(final long videoId){
        view.showLoading(R.string.waiting);
        request(getApi().shareVideo(videoId), new BaseSubscriber() {
            @Override
            public void onSuccess(Object o, int returnCode) {
                onShared((String) o, returnCode);
            }

            @Override
            public void onFailure(String msg, int errorCode) {
                view.dismissLoading();
                view.showError(msg);
            }

            // The view reports the share by the id this call was given, not by anything in the
            // response.
            public void onShared(String data, int returnCode) {
                view.dismissLoading();
                view.onVideoShared(videoId);
            }
        });
    }
}
