package com.dorvevel.risingvideo.module.video.bean;

import com.dorvevel.risingvideo.db.BaseBean;

/**
 * Posted when a video got one more share, so that every screen showing it updates its count.
 */
public class ShareEvent extends BaseBean {

    /**
     * Carries only the video id, not the new count.
     */
    private final long vid;

    public ShareEvent(long vid) {
        this.vid = vid;
    }

    public long getVid() {
        return vid;
    }
}
