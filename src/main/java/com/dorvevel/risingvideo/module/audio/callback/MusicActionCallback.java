package com.dorvevel.risingvideo.module.audio.callback;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.module.audio.bean.Music;

/**
 * Save and remove results for a single Music; the tag variant lets the caller tell which action
 * sent it.
 */
public interface MusicActionCallback extends BaseView {

    void onMusicSaved(Music music);

    void onMusicSavedWithTag(Music music, String tag);

    void onMusicRemoved(Music music);
}
