/*
 * Actions shared by the music screen presenters: toggling favourites, controlling playback, and
 * getting a track as a local file.
 */
package com.dorvevel.risingvideo.module.audio.presenter;

import com.dorvevel.risingvideo.module.audio.bean.Music;

public interface MusicPlayContract {

    void toggleFavor(int page, int position, Music music, boolean isFavorite);

    void play(Music music);

    void playOrDownload(Music music);

    void pause();

    void resume();


}
