package com.dorvevel.risingvideo.base.ui.widget.photoview;

import android.widget.ImageView;

/**
 * A tap on the photo, at x and y as fractions of the view's width and height.
 */
public interface OnPhotoTapListener {
    /**
     * A tap inside the view gives values from 0 to 1; the centre gives 0.5, 0.5.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
