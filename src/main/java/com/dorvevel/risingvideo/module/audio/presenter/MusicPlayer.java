/*
 * Keeps one MediaPlayer and the Music it is playing. play stops and resets whatever ran before and
 * prepares the new source asynchronously; the prepared listener then starts it and marks the item
 * playing. Calling play again with the current track stops it instead, so play works as a toggle.
 * A saved local file is used when it exists and is non-empty, otherwise the remote file URL.
 * Errors, whether thrown at once or reported by the player, clear the playing flag, dismiss
 * loading and reset currentMusic to null.
 */
package com.dorvevel.risingvideo.module.audio.presenter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.api.ApiConstants;
import com.dorvevel.risingvideo.ThisApp;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.audio.callback.MusicActionCallback;

import java.io.File;
import java.io.IOException;

/**
 * Plays one music track at a time with a looping MediaPlayer.
 */
public class MusicPlayer extends BasePresenter<MusicActionCallback> {

    private MediaPlayer mediaPlayer;
    /**
     * The track last given to play; null when nothing is loaded, after a toggle-off, or after an
     * error.
     */
    private Music currentMusic;

    public MusicPlayer(MusicActionCallback view) {
        super(view);
    }

    /**
     * Both listeners read currentMusic when they fire, which is why play assigns it before calling
     * prepareAsync.
     */
    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                currentMusic.setPlaying(true);
                view.dismissLoading();
                view.onMusicStarted(currentMusic);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                currentMusic.setPlaying(false);
                view.dismissLoading();
                view.onMusicPlayFailed(currentMusic, ThisApp.getContext().getResources().getString(R.string.music_play_error));
                currentMusic = null;
                // Returning false reports the error as unhandled, so MediaPlayer goes on to call
                // its completion listener, which is never set here.
                return false;
            }
        });
    }

    public void play(Music music) {
        view.showLoading(R.string.waiting);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                currentMusic.setPlaying(false);
                view.dismissLoading();
                view.onMusicStopped(currentMusic);
            }
            // reset puts the player back in its idle state, which setDataSource needs, whether the
            // old track was playing, paused or had failed.
            mediaPlayer.reset();
        } else {
            initPlayer();
        }
        // the same track again only stops playback
        if (currentMusic != null && currentMusic.getFile().equals(music.getFile())) {
            currentMusic = null;
            return;
        }
        currentMusic = music;
        try {
            String path = ApiConstants.FILE_URL + music.getFile();
            String localPath = Music.loadLocal(music.getMid());
            // A cached path pointing at a 0-byte file, or at no file at all, falls back to the
            // remote URL.
            if (!TextUtils.isEmpty(localPath)) {
                File localFile = new File(localPath);
                if (localFile.exists() && localFile.length() > 0) {
                    path = "file://" + localPath;
                }
            }
            mediaPlayer.setDataSource(ThisApp.getContext(), Uri.parse(path));
            mediaPlayer.setLooping(true);
            // Preparation runs asynchronously; onPrepared starts playback and calls onMusicStarted
            // later.
            mediaPlayer.prepareAsync();
        } catch (IOException exception) {
            exception.printStackTrace();
            currentMusic.setPlaying(false);
            view.dismissLoading();
            view.onMusicPlayFailed(currentMusic, exception.getMessage());
            currentMusic = null;
        }
    }

    /**
     * Resumes after a pause; does nothing when no track is current, such as after a toggle-off or
     * an error.
     */
    public void start() {
        if (mediaPlayer != null  && currentMusic != null) {
            mediaPlayer.start();
            currentMusic.setPlaying(true);
            view.onMusicStarted(currentMusic);
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying() && currentMusic != null) {
            mediaPlayer.pause();
            currentMusic.setPlaying(false);
            view.onMusicStopped(currentMusic);
        }
    }

    @Override
    public void detachView() {
        // After the player is released, mediaPlayer is null again, so a later play builds a new
        // one through initPlayer.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.detachView();
    }
}
