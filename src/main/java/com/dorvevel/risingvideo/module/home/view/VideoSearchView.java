/*
 * Callbacks VideoSearchPresenter uses to show stored history, or search results and errors
 * together with the VideoSearch that was run, and to reflect a single deleted row or a fully
 * cleared history.
 */
package com.dorvevel.risingvideo.module.home.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.module.home.bean.VideoSearch;
import com.dorvevel.risingvideo.module.video.bean.Video;
import com.dorvevel.risingvideo.network.response.BasePagerData;

import java.util.List;

public interface VideoSearchView extends BaseView {

    void showSearchHistory(List<VideoSearch> datas);

    void showSearchResult(VideoSearch search, int page, BasePagerData<Video> data);

    void showSearchError(VideoSearch search, int page, String message);

    void removeSearchItem(VideoSearch item, int position);

    void onHistoryCleared();
}
