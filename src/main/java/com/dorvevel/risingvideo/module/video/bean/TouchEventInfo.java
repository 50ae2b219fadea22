/*
 * Pairs a MotionEvent with a long timestamp so a touch can be kept together with its time; both
 * values stay mutable.
 */
package com.dorvevel.risingvideo.module.video.bean;

import android.view.MotionEvent;

public class TouchEventInfo {

    private long time;
    /**
     * Held by reference, since nothing here copies the MotionEvent.
     */
    private MotionEvent event;

    public TouchEventInfo(long time, MotionEvent event) {
        this.time = time;
        this.event = event;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public MotionEvent getEvent() {
        return event;
    }

    public void setEvent(MotionEvent event) {
        this.event = event;
    }
}
