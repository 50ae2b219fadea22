/*
 * Paging request for videos filtered by keywords and by a uid. The uid is a boxed Long, so it may
 * be null.
 */
package com.dorvevel.risingvideo.module.video.bean;

import com.dorvevel.risingvideo.network.request.BasePagerRequest;

public class VideoRequest extends BasePagerRequest {
    public String keywords;
    public Long uid;

    public VideoRequest(){
    }

    public VideoRequest(String keywords, Long uid, int page, int pageSize){
        super(page,pageSize);
        this.keywords=keywords;
        this.uid = uid;
    }

}
