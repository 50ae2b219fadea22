/*
 * Paging request for the comments of one video, carrying its vid together with the page number and
 * page size.
 */
package com.dorvevel.risingvideo.module.video.bean;

import com.dorvevel.risingvideo.network.request.BasePagerRequest;

public class CommentRequest extends BasePagerRequest {
    public long vid;

    public CommentRequest(){
    }

    public CommentRequest(long vid,int current,int pageSize){
        super(current,pageSize);
        this.vid=vid;
    }

}
