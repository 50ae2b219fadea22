/*
 * Feeds the music list screen from three paged queries of nine items each. These are the
 * categories, a list with the second request filter set to 1, and a list with the fourth filter
 * set to 1, and each query reports to its own pair of view callbacks. Playback, favourite and
 * download actions go to a MusicPresenter, created on demand, that shares this presenter's view.
 * detachView releases that delegate first.
 */
package com.dorvevel.risingvideo.module.audio.presenter;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.audio.MusicListActivity;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.audio.bean.MusicCategory;
import com.dorvevel.risingvideo.module.audio.bean.MusicRequest;
import com.dorvevel.risingvideo.network.request.BasePagerRequest;
import com.dorvevel.risingvideo.network.response.BasePagerData;

public class MusicListPresenter extends BasePresenter<MusicListActivity> implements MusicPlayContract  {

    private MusicPresenter musicPresenter;

    public MusicListPresenter() {
        super();
    }

    /**
     * Only page 1 shows the loading indicator, and it is dismissed on both success and failure, so
     * it never stays up after the first request ends.
     */
    public void loadCategories(final int page) {
        if (page == 1) {
            view.showLoading(R.string.waiting);
        }
        request(getApi().getMusicCategories(new BasePagerRequest(page, 9)), new BaseSubscriber<BasePagerData<MusicCategory>>() {
            @Override
            public void onSuccess(BasePagerData<MusicCategory> data, int code) {
                if (page == 1) {
                    view.dismissLoading();
                }
                view.onCategoriesLoaded(page, data);
            }
            @Override
            public void onFailure(String message, int code) {
                if (page == 1) {
                    view.dismissLoading();
                }
                view.onCategoriesFailed(page, message);
            }
        });
    }

    /**
     * Shows no loading indicator for any page; results go to onHotMusicLoaded or onHotMusicFailed.
     */
    public void loadRecommended(final int page) {
        request(getApi().getMusicList(new MusicRequest(null, 1, null, null, page, 9)), new BaseSubscriber<BasePagerData<Music>>() {
            @Override
            public void onSuccess(BasePagerData<Music> data, int code) {
                view.onHotMusicLoaded(page, data);
            }
            @Override
            public void onFailure(String message, int code) {
                view.onHotMusicFailed(page, message);
            }
        });
    }

    /**
     * Sets the fourth request filter to 1, not the second, and reports to the favourite-music
     * callbacks.
     */
    public void loadHot(final int page) {
        request(getApi().getMusicList(new MusicRequest(null, null, null, 1, page, 9)), new BaseSubscriber<BasePagerData<Music>>() {
            @Override
            public void onSuccess(BasePagerData<Music> data, int code) {
                view.onFavouriteMusicLoaded(page, data);
            }
            @Override
            public void onFailure(String message, int code) {
                view.onFavouriteMusicFailed(page, message);
            }
        });
    }

    @Override
    public void toggleFavor(int page, int position, Music music, boolean isFavorite) {
        // The delegate is built only when needed, so a screen that never plays or favours music
        // never creates one.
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
        // Releases the delegate and any media player it created before the base detach.
        if (musicPresenter != null) {
            musicPresenter.detachView();
        }
        super.detachView();
    }
}
