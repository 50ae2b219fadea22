/*
 * Event carrying one video's vid, a total count and a cancel flag, all set together through the
 * constructor and changeable through setters. Receivers can use it to update that video's tally.
 */
package com.dorvevel.risingvideo.module.video.bean;

import com.dorvevel.risingvideo.db.BaseBean;

public class ZanEvent extends BaseBean {

    private long vid;
    private int total;
    /**
     * Stored exactly as given; nothing in this class derives it from total.
     */
    private boolean cancel;

    public ZanEvent(long vid, int total, boolean cancel) {
        this.vid = vid;
        this.total = total;
        this.cancel = cancel;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
