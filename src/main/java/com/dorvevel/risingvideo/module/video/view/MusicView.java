/*
 * The chosen music or its download failure, loading and composing states, the finished video path
 * with its cover path, and playback errors passed as int messages all reach the view through these
 * callbacks.
 */
package com.dorvevel.risingvideo.module.video.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.module.audio.bean.Music;

/**
 * View callbacks of the editor: its music, composing, and playback errors.
 */
public interface MusicView extends BaseView {
    void setMusic(Music music);
    void showMusicDownloadError( Music music, String message);

    void showMessage( String msg);
    public void showComposedVideo( String videoPath, String coverPath);

    public void showLoading();

    public void hideLoading();

    public void showPlaybackToggleError( int messageRes);
    public void showPlaybackError( int messageRes);

    void showComposing();
}
