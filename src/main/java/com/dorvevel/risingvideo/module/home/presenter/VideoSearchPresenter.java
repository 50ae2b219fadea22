/*
 * Drives the search screen: it loads, deletes and clears the stored history through VideoSearch's
 * static helpers and runs keyword searches against the video list API. The view is told after each
 * local change, and a confirmation dialog guards the clear-all action.
 */
package com.dorvevel.risingvideo.module.home.presenter;

import android.app.Dialog;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.base.ui.callback.ConfirmCallback;
import com.dorvevel.risingvideo.module.home.VideoSearchActivity;
import com.dorvevel.risingvideo.module.home.bean.VideoSearch;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.module.video.bean.VideoRequest;
import com.dorvevel.risingvideo.network.response.BasePagerData;
import com.dorvevel.risingvideo.utils.DialogUtil;

import java.util.List;

public class VideoSearchPresenter extends BasePresenter<VideoSearchActivity> {

    /**
     * Holds the last clear-confirmation dialog shown; each showClearDialog call overwrites it.
     */
    private Dialog clearDialog;

    public VideoSearchPresenter() {
    }

    public void loadHistory() {
        List<VideoSearch> history = VideoSearch.load();
        view.showSearchHistory(history);
    }

    public void deleteSearch(VideoSearch item, int position) {
        // Removes the entry by keyword in storage, then lets the view drop the row at position, so
        // the list stays in step without a reload.
        VideoSearch.delete(item.getKeyword());
        view.removeSearchItem(item, position);
    }

    public void showClearDialog() {
        clearDialog = DialogUtil.showDialog(R.string.clear, R.string.home_search_video_history_clear,
                R.string.confirm, R.string.cancel, true, new ConfirmCallback() {

                    @Override
                    public void onChanged(boolean isConfirm) {
                        // Cancel leaves the history untouched; only confirm clears storage and
                        // notifies the view.
                        if (isConfirm) {
                            VideoSearch.clear();
                            view.onHistoryCleared();
                        }
                    }
                });
    }

    public void search(final String keyword, final int page) {
        // Only the first page shows the waiting dialog, so loading further pages stays quiet;
        // dismissLoading still runs for every page.
        if (page == 1) {
            view.showLoading(R.string.waiting);
        }
        // The timestamp is taken when the search is sent, not when it answers, and this same
        // object is passed back to the view and may be saved.
        final VideoSearch search = new VideoSearch(keyword, System.currentTimeMillis());
        request(getApi().getVideoList(new VideoRequest(keyword, null, page, 9)),
                new BaseSubscriber<BasePagerData<Video>>() {
                    @Override
                    public void onFailure(String message, int errorCode) {
                        view.dismissLoading();
                        view.showSearchError(search, page, message);
                    }

                    @Override
                    public void onSuccess(BasePagerData<Video> result, int code) {
                        // Only keywords that found something go into the history
                        if (result != null && result.getRecordTotal() > 0) {
                            VideoSearch.save(search);
                        }
                        view.dismissLoading();
                        view.showSearchResult(search, page, result);
                    }
                });
    }
}
