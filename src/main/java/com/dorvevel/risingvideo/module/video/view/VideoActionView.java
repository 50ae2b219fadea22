package com.dorvevel.risingvideo.module.video.view;

import android.net.Uri;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;

/**
 * View callbacks for the capture screen: progress, timing, torch and the saved-file result.
 */
public interface VideoActionView extends BaseView {

    public void showTimer();
    public void hideLoading( );
    public void showError(String message);

    public void resetState();
    public void showSuccess();

    public void setMaxDuration(long maxDuration);

    void setElapsed( long elapsedTime);

    void setEnabled(boolean enable);

    public void setTorchEnabled(boolean enabled);

    /**
     * storagePath and outputUri describe the saved video when success is true.
     */
    void onVideoSaved(boolean success, String storagePath, Uri outputUri);

    void showProgress();

    /**
     * Hides the indicator shown by showProgress.
     */
    void hideProgress();
}
