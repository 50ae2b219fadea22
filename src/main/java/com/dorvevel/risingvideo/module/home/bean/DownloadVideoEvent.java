package com.dorvevel.risingvideo.module.home.bean;

import com.dorvevel.risingvideo.db.BaseBean;

/**
 * Asks the top screen to save a video, by its VOD video id, to the gallery.
 */
public class DownloadVideoEvent extends BaseBean {

    /**
     * Stored as given, with no null or empty check.
     */
    private final String vid;

    public DownloadVideoEvent(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }
}
