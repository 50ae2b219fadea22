package com.dorvevel.risingvideo.module.audio.callback;

import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.network.response.BasePagerData;

/**
 * Page load results; playPosition and page are passed back so the view can match a result to its
 * request.
 */
public interface MusicListCallback extends MusicCallback {

    void onMusicPageLoaded(int playPosition, int page, BasePagerData<Music> data);

    void onMusicPageFailed(int playPosition, int page, String message);
}
