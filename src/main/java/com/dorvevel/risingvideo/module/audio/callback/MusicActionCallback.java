package com.dorvevel.risingvideo.module.audio.callback;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.module.audio.bean.Music;

/**
 * Playback results for a single Music: started, stopped, or failed with a message.
 */
public interface MusicActionCallback extends BaseView {

    void onMusicStarted(Music music);

    void onMusicPlayFailed(Music music, String message);

    void onMusicStopped(Music music);
}
