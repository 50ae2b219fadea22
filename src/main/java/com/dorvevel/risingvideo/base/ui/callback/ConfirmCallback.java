/*
 * Callback that reports one yes-or-no answer through onChanged.
 */
package com.dorvevel.risingvideo.base.ui.callback;

public interface ConfirmCallback {
    void onChanged(boolean confirm);
}
