/*
 * View callbacks for three paged loads: categories, hot tracks and favourites. For each load,
 * success brings the page data and failure brings a message, and both are tagged with the
 * requested page.
 */
package com.dorvevel.risingvideo.module.audio.callback;

import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.audio.bean.MusicCategory;
import com.dorvevel.risingvideo.network.response.BasePagerData;

public interface MusicCategoryCallback extends MusicCallback {

    void onCategoriesLoaded(int page, BasePagerData<MusicCategory> data);

    void onCategoriesFailed(int page, String message);

    void onHotMusicLoaded(int page, BasePagerData<Music> data);

    void onHotMusicFailed(int page, String message);

    void onFavouriteMusicLoaded(int page, BasePagerData<Music> data);

    void onFavouriteMusicFailed(int page, String message);
}
