package com.dorvevel.risingvideo.module.audio.callback;

import com.dorvevel.risingvideo.module.audio.bean.Music;

/**
 * View callbacks for play events; position is the item index, playPosition the separate play
 * index.
 */
public interface MusicCallback extends MusicActionCallback {

    void onItemPlayed(int position, int playPosition, Music music);

    void onItemPlayedWithTag(int position, int playPosition, Music music, String tag);

    void onMusicPlayed(Music music);

    void onMusicPlayedWithTag(Music music, String tag);
}
