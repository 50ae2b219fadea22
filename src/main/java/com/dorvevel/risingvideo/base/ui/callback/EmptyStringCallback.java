/*
 * No-op StringCallback that ignores both the success text and the error.
 */
package com.dorvevel.risingvideo.base.ui.callback;

public class EmptyStringCallback implements StringCallback{
    @Override
    public void onSuccess(String text) {

    }

    @Override
    public void onError(String error) {

    }
}
