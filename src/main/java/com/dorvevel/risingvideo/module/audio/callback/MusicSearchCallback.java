/*
 * Search results come back with their keywords and page, so the view can match each reply to its
 * request.
 */
package com.dorvevel.risingvideo.module.audio.callback;

import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.network.response.BasePagerData;

public interface MusicSearchCallback extends MusicCallback {

    void onSearchLoaded(String keywords, int page, BasePagerData<Music> data);

    void onSearchFailed(String keywords, int page, String message);
}
