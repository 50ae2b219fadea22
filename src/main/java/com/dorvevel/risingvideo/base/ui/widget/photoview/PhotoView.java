/*
 * Shows an image that can be pinch-zoomed, double-tap zoomed, dragged while zoomed and tapped. The
 * scale field and the matrix together hold the zoom state. At scale 1 the view uses FIT_CENTER and
 * ignores the matrix; above 1 it uses MATRIX. Touches feed the scale detector only while zoomable,
 * and they always feed the gesture detector.
 */
package com.dorvevel.risingvideo.base.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放的图片：双指缩放、双击放大或还原、拖动，单击回调
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean zoomable = true;
    /**
     * Stays within 1 to MAX_SCALE because zoomTo clamps every value it sets.
     */
    private float scale = 1f;
    private OnPhotoTapListener tapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor multiplies the current scale. At scale 2.5 a factor of 1.5 asks
                // for 3.75, which is clamped to 3.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Without a size the division would produce infinity or NaN; x and y are fractions
                // of the view's width and height.
                if (tapListener != null && getWidth() > 0 && getHeight() > 0) {
                    tapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomable) {
                    // Toggles: any zoom above 1 returns to 1, otherwise the view zooms to 2 at the
                    // tap point.
                    zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // negating them moves the picture with the finger. Dragging works only while
                    // zoomed.
                    matrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            // Turning zoom off resets to the fitted picture; the focus is unused because scale 1
            // resets the matrix.
            zoomTo(1f, 0, 0);
        }
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.tapListener = listener;
    }

    private void zoomTo(float target, float focusX, float focusY) {
        // Clamps the requested scale to the range 1 to 3.
        target = Math.max(1f, Math.min(MAX_SCALE, target));
        if (target == 1f) {
            matrix.reset();
        } else {
            // Applies only when leaving scale 1; after that the matrix already carries the current
            // zoom and offset.
            if (scale == 1f && getDrawable() != null) {
                // Zooming starts from the fitted picture that FIT_CENTER showed.
                matrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                        new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            }
            // Scales by the ratio to the current zoom, about the focus. From 2 to 3 this is 1.5,
            // so the point under the fingers stays in place.
            matrix.postScale(target / scale, target / scale, focusX, focusY);
        }
        scale = target;
        apply();
    }

    private void apply() {
        // Without a set matrix the MATRIX type would draw the picture unfitted, so the matrix is
        // set every time scale is above 1.
        setScaleType(scale == 1f ? ScaleType.FIT_CENTER : ScaleType.MATRIX);
        if (scale != 1f) {
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomable) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the following events of each gesture coming to this view.
        return true;
    }
}
