/*
 * Callbacks for the recording screen: timer and timeline display, maximum and remaining duration,
 * flash and torch switches, progress and loading indicators, save results, errors and a reset of
 * its state.
 */
package com.dorvevel.risingvideo.module.video.view;

import android.net.Uri;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;

public interface VideoActionView extends BaseView {

    public void showTimer();
    public void hideLoading( );
    public void showError(String message);

    public void resetState();
    public void showTimeline();

    public void setMaxDuration(long maxDuration);

    void setRemaining( long remainingTime);

    void setFlashEnabled(boolean enabled);

    public void setTorchEnabled(boolean enabled);

    /**
     * message explains a failure; outputUri is the saved video when success is true.
     */
    void onVideoSaved(boolean success, String message, Uri outputUri);

    void showProgress();

    void hideProgress();
}
