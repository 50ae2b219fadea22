package com.dorvevel.risingvideo.module.audio.callback;

import com.dorvevel.risingvideo.module.audio.bean.Music;

/**
 * View callbacks for favour changes (page is the list, position the item in it) and for a track
 * made ready to use, with the download's error message when it failed.
 */
public interface MusicCallback extends MusicActionCallback {

    void onFavorUpdated(int page, int position, Music music);

    void onFavorFailed(int page, int position, Music music, String message);

    void onMusicReady(Music music);

    void onMusicDownloadFailed(Music music, String message);
}
