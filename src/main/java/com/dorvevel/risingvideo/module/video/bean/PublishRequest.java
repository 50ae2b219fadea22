/*
 * Request body for publishing a video, holding des, viewpoint, address, addrid, mid, an image URL
 * and a video id. Fields can be set all at once through the full constructor or one by one after
 * the empty one.
 */
package com.dorvevel.risingvideo.module.video.bean;

import com.dorvevel.risingvideo.network.request.BaseRequest;

public class PublishRequest extends BaseRequest {
    public String des;
    public String viewpoint;
    public String address;
    public String addrid;
    /**
     * Boxed Long, so unlike the other numeric types here it can be left null.
     */
    public Long mid;
    public String imgurl;
    public String videoid;

    public PublishRequest() {
    }

    public PublishRequest(String des, String viewpoint, String address, String addrid, Long mid, String imgurl, String videoid) {
        this.des = des;
        this.viewpoint = viewpoint;
        this.address = address;
        this.addrid = addrid;
        this.mid = mid;
        this.imgurl = imgurl;
        this.videoid = videoid;
    }

}
