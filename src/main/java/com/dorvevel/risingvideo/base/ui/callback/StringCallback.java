/*
 * Two-way result callback: onSuccess carries the text and onError carries a message.
 */
package com.dorvevel.risingvideo.base.ui.callback;

public interface StringCallback {
    void onSuccess(String text);
    void onError(String error);
}
