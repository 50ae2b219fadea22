/*
 * Keeps the latest device orientation reported by Android's OrientationEventListener and notifies
 * an optional callback on each change. The callback takes no argument, so receivers read the angle
 * back through getOrientation.
 */
package com.dorvevel.risingvideo.module.video.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationListener extends OrientationEventListener {
    /**
     * Package-private. It holds the last value from onOrientationChanged, which is degrees 0 to
     * 359 or ORIENTATION_UNKNOWN.
     */
    int orientation;
    private OrientationCallback callback;

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    public OrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
        // The callback is optional; without one the angle is still stored.
        if (callback != null) {
            callback.onOrientationChanged();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public interface OrientationCallback {
        void onOrientationChanged();
    }
}
