/*
 * Refresh, load-more and item-change entry points for a video list. All three bodies are empty, so
 * calling them does nothing.
 */
package com.dorvevel.risingvideo.module.video.presenter;

import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;

public class VideoListPresenter extends BasePresenter {
    public void onRefresh(final int page){
    }

    public void onLoadMore(final int page){
    }

    public void onItemChanged(int position,int eventType){
    }

}
