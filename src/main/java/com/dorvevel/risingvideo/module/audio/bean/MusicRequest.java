/*
 * Paging request for audio lists that adds filters on top of the page and page size kept by
 * BasePagerRequest. Boxed Integers let any filter stay null when it is not set.
 */
package com.dorvevel.risingvideo.module.audio.bean;

import com.dorvevel.risingvideo.network.request.BasePagerRequest;

public class MusicRequest extends BasePagerRequest {

    public Integer tid;//音频分类ID
    public Integer hot;//是否热门
    public String keywords;//搜索关键词
    public Integer ismy;//是否我的收藏

    public MusicRequest() {
        super();
    }

    public MusicRequest(Integer tid, Integer hot, String keywords, Integer ismy, int page, int pageSize) {
        super(page, pageSize);
        this.tid = tid;
        this.hot = hot;
        this.keywords = keywords;
        this.ismy = ismy;
    }
}
