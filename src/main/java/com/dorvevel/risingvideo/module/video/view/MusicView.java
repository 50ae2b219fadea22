package com.dorvevel.risingvideo.module.video.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.module.audio.bean.Music;

/**
 * View callbacks for picking background music and its mix settings.
 */
public interface MusicView extends BaseView {
    void setMusic(Music music);
    void setMusicPath( Music music, String path);

    void showMessage( String msg);
    public void showPath( String path, String des);

    /**
     * Shows the loading state; pair with hideLoading.
     */
    public void showLoading3();

    public void hideLoading();

    public void setVolume( int volume);
    public void setRatio( int ratio);

    void showEmpty();
}
