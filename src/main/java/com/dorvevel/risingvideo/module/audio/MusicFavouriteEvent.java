package com.dorvevel.risingvideo.module.audio;

import com.dorvevel.risingvideo.db.BaseBean;
import com.dorvevel.risingvideo.module.audio.bean.Music;

/**
 * Posted when a track was favoured or unfavoured, so that every music screen shows the same state.
 */
public class MusicFavouriteEvent extends BaseBean {

    /**
     * The object is held as given, not copied, so receivers see the sender's own object.
     */
    private final Music music;

    public MusicFavouriteEvent(Music music) {
        this.music = music;
    }

    public Music getMusic() {
        return music;
    }
}
