/*
 * Runs paged keyword searches of nine items per page. Like the other music screens, it hands
 * favourite, playback and download actions to a MusicPresenter made on first need. Search results
 * and failures come back with the keyword and page they were requested for, so the view can tell
 * which query a response answers.
 */
package com.dorvevel.risingvideo.module.audio.presenter;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.audio.MusicSearchActivity;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.audio.bean.MusicRequest;
import com.dorvevel.risingvideo.network.response.BasePagerData;

public class MusicSearchPresenter extends BasePresenter<MusicSearchActivity> implements MusicPlayContract  {

    private MusicPresenter musicPresenter;

    public MusicSearchPresenter() {
        super();
    }

    /**
     * Only the keyword filter is set. The loading indicator appears for page 1 only and is
     * dismissed on both outcomes.
     */
    public void searchMusic(final String keyword, final int page) {
        if (page == 1) {
            view.showLoading(R.string.waiting);
        }
        request(getApi().getMusicList(new MusicRequest(null, null, keyword, null, page, 9)), new BaseSubscriber<BasePagerData<Music>>() {
            @Override
            public void onSuccess(BasePagerData<Music> data, int code) {
                if (page == 1) {
                    view.dismissLoading();
                }
                view.onSearchLoaded(keyword, page, data);
            }
            @Override
            public void onFailure(String message, int code) {
                if (page == 1) {
                    view.dismissLoading();
                }
                view.onSearchFailed(keyword, page, message);
            }
        });
    }

    @Override
    public void toggleFavor(int page, int position, Music music, boolean isFavorite) {
        // The delegate is built on demand, and it shares this presenter's view, which receives its
        // favourite and playback callbacks.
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
    public void playOrDownload(Music music) {
        if (musicPresenter == null) {
            musicPresenter = new MusicPresenter(view);
        }
        musicPresenter.playOrDownload(music);
    }

    @Override
    public void resume() {
        // Ignored until one of the other actions has created the delegate; pause behaves the same
        // way.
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
    public void detachView() {
        // The delegate is released first, which stops any playback it started.
        if (musicPresenter != null) {
            musicPresenter.detachView();
        }
        super.detachView();
    }
}
