/*
 * Holds one search-history entry, a keyword and the time it was searched, and wraps the database
 * calls that save, list, delete and clear those entries through the shared DbHelper session.
 */
package com.dorvevel.risingvideo.module.home.bean;

import android.text.TextUtils;

import com.dorvevel.risingvideo.db.BaseBean;
import com.dorvevel.risingvideo.db.DbHelper;
import com.dorvevel.risingvideo.db.greendao.VideoSearchDao;

import java.util.ArrayList;
import java.util.List;

public class VideoSearch extends BaseBean {

    public String keyword;
    public long time;

    public VideoSearch(String keyword, long time) {
        this.keyword = keyword;
        this.time = time;
    }

    public VideoSearch() {
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("VideoSearch{");
        sb.append(", keyword='").append(keyword).append('\'');
        sb.append(", time=").append(time);
        sb.append('}');
        return sb.toString();
    }

    public static void save(VideoSearch search) {
        if (search != null)
            DbHelper.getInstance().getDaoSession().getVideoSearchDao().insertOrReplace(search);
    }

    public static List<VideoSearch> load() {
        // Newest first, sorted by time descending; a null list is replaced with an empty one so
        // callers can iterate without checks.
        List<VideoSearch> datas = DbHelper.getInstance().getDaoSession().getVideoSearchDao()
                .queryBuilder()
                .orderDesc(VideoSearchDao.Properties.time)
                .build().list();
        if (datas == null) datas = new ArrayList<>();
        return datas;
    }

    public static void delete(String keyword) {
        // Null, empty and whitespace-only keywords are skipped, so no delete runs for them.
        if (!TextUtils.isEmpty(keyword) && !"".equals(keyword.trim()))
            DbHelper.getInstance().getDaoSession().getVideoSearchDao().deleteByKey(keyword);
    }

    public static void clear() {
        DbHelper.getInstance().getDaoSession().getVideoSearchDao().deleteAll();
    }
}
