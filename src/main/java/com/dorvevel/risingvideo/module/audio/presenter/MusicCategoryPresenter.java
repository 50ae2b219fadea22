/*
 * Loads one category's music in pages of nine and forwards playback, favourite and download
 * actions to a MusicPresenter built on first use. The activity is the view for both presenters, so
 * results of those actions reach it through the MusicPresenter callbacks. The loading indicator is
 * shown and dismissed only for the first page, so later pages load without it.
 */
package com.dorvevel.risingvideo.module.audio.presenter;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.audio.MusicCategoryActivity;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.audio.bean.MusicRequest;
import com.dorvevel.risingvideo.network.response.BasePagerData;

public class MusicCategoryPresenter extends BasePresenter<MusicCategoryActivity> implements MusicPlayContract  {

    /**
     * Created by the first play, toggleFavor or playOrDownload call, and null until then.
     */
    MusicPresenter musicPresenter;

    public MusicCategoryPresenter() {
        super();
    }

    public void loadMusicList(final int categoryId, final int page) {
        if (page == 1) {
            view.showLoading(R.string.waiting);
        }
        // Only the category id filter is set; the other three filters are null, and each page
        // holds nine items.
        request(getApi().getMusicList(new MusicRequest(categoryId, null, null, null, page, 9)),
                new BaseSubscriber<BasePagerData<Music>>(){
                    @Override
                    public void onSuccess(BasePagerData<Music> data, int code) {
                        if (page == 1) {
                            view.dismissLoading();
                        }
                        view.onMusicPageLoaded(categoryId, page, data);
                    }
                    @Override
                    public void onFailure(String message, int code) {
                        if (page == 1) {
                            view.dismissLoading();
                        }
                        view.onMusicPageFailed(categoryId, page, message);
                    }
                });
    }

    @Override
    public void toggleFavor(int page, int position, Music music, boolean isFavorite) {
        if (musicPresenter == null) {
            musicPresenter = new MusicPresenter(view);
        }
        musicPresenter.toggleFavor(page, position, music, isFavorite);
    }

    @Override
    public void play(Music music) {
        if (musicPresenter == null) {
            musicPresenter = new MusicPresenter(view);
        }
        musicPresenter.play(music);
    }

    @Override
    public void resume() {
        // Before the delegate exists there is nothing to resume, so the call is ignored; pause
        // behaves the same way.
        if (musicPresenter != null) {
            musicPresenter.resume();
        }
    }

    @Override
    public void pause() {
        if (musicPresenter != null) {
            musicPresenter.pause();
        }
    }

    @Override
    public void playOrDownload(Music music) {
        if (musicPresenter == null) {
            musicPresenter = new MusicPresenter(view);
        }
        musicPresenter.playOrDownload(music);
    }

    @Override
    public void detachView() {
        // Detaches the delegate, and any player it owns, before the base detach.
        if (musicPresenter != null) {
            musicPresenter.detachView();
        }
        super.detachView();
    }
}
