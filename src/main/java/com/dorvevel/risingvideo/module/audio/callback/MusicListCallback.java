package com.dorvevel.risingvideo.module.audio.callback;

import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.network.response.BasePagerData;

/**
 * Page load results; categoryId and page are passed back so the view can match a result to its
 * request.
 */
public interface MusicListCallback extends MusicCallback {

    void onMusicPageLoaded(int categoryId, int page, BasePagerData<Music> data);

    void onMusicPageFailed(int categoryId, int page, String message);
}
