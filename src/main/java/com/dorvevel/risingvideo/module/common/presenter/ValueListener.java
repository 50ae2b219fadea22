/*
 * Single callback that delivers a string value.
 */
package com.dorvevel.risingvideo.module.common.presenter;

public interface ValueListener {

    public void onValue(String info);
}
