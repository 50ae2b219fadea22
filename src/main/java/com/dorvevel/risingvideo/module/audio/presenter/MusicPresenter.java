/*
 * Carries out the shared music actions for one view. Favourite changes go through an API request,
 * and playback goes through a MusicPlayer created on the first play. A usable local file comes
 * from either a saved copy or a fresh download. Results and failures are reported through the
 * view's callbacks, and every failure path dismisses the loading indicator it showed.
 */
package com.dorvevel.risingvideo.module.audio.presenter;

import android.text.TextUtils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.ThisApp;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.audio.callback.MusicCallback;
import com.dorvevel.risingvideo.utils.FileDownloader;

import java.io.File;

public class MusicPresenter extends BasePresenter<MusicCallback> implements MusicPlayContract  {

    MusicPlayer player;

    public MusicPresenter(MusicCallback view) {
        super(view);
    }

    @Override
    public void toggleFavor(final int page, final int position, final Music music, final boolean isFavorite) {
        view.showLoading(R.string.waiting);
        // The server is sent 1 to favour and 0 to unfavour. The local Music changes only after the
        // request succeeds, so on failure it keeps its old flag.
        request(getApi().favorMusic(music.getMid(), isFavorite ? 1 : 0), new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String data, int code) {
                applyFavorChange(data, code);
            }

            @Override
            public void onFailure(String message, int code) {
                view.dismissLoading();
                view.onFavorFailed(page, position, music, message);
            }

            // The response body and code are not used; success alone is enough to set the new
            // flag.
            public void applyFavorChange(String data, int code) {
                music.setFavor(isFavorite ? 1 : 0);
                view.dismissLoading();
                view.onFavorUpdated(page, position, music);
            }
        });

    }

    @Override
    public void play(Music music) {
        if (player == null) {
            player = new MusicPlayer(view);
        }
        player.play(music);
    }

    @Override
    public void resume() {
        // resume and pause do nothing until play has created the player.
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void playOrDownload(Music music) {
        // A saved path is reused only if the file exists and is non-empty; a 0-byte file at that
        // path is downloaded again.
        String localPath = Music.loadLocal(music.getMid());
        if (!TextUtils.isEmpty(localPath)) {
            File localFile = new File(localPath);
            if (localFile.exists() && localFile.length() > 0) {
                // Stores the absolute path so onMusicReady receives the item with its local file
                // set.
                music.setLocal(localFile.getAbsolutePath());
                view.onMusicReady(music);
                return;
            }
        }
        downloadMusic(music);
    }

    private void downloadMusic(Music music) {
        view.showLoading(R.string.music_downloading);
        FileDownloader.getInstance().download(ApiConstants.FILE_URL + music.getFile(), Constants.CacheConfig.AUDIO_CACHE_DIR,
                new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                // The downloaded path becomes the item's local file, and Music.save stores the
                // item before the view is told it is ready.
                music.setLocal(path);
                Music.save(music);
                view.dismissLoading();
                view.onMusicReady(music);
            }
            @Override
            public void onFailure() {
                view.dismissLoading();
                view.onMusicDownloadFailed(music, ThisApp.getContext().getString(R.string.music_download_error));
            }
            @Override
            public void onProgress(int progress) { }
        });
    }

    @Override
    public void detachView() {
        // Releases the media player, if play created one, before the base detach.
        if (player != null) {
            player.detachView();
        }
        super.detachView();
    }
}
