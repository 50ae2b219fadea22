package com.dorvevel.risingvideo.module.audio.callback;

import com.dorvevel.risingvideo.module.audio.bean.Music;
import com.dorvevel.risingvideo.module.audio.bean.MusicCategory;
import com.dorvevel.risingvideo.network.response.BasePagerData;

/**
 * Each section (categories, recommend, hot) reports success and failure separately, so one failed
 * section does not hide the others.
 */
public interface MusicCategoryCallback extends MusicCallback {

    void onCategoriesLoaded(int playPosition, BasePagerData<MusicCategory> data);

    void onRecommendLoaded(int playPosition, BasePagerData<Music> data);

    void onRecommendFailed(int playPosition, String message);

    void onHotLoaded(int playPosition, BasePagerData<Music> data);

    void onHotFailed(int playPosition, String message);

    void onCategoryFailed(int playPosition, String message);
}
