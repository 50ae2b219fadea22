/*
 * Draws a trim bar with two handles on a 0 to 100 scale and lets the user drag whichever handle is
 * nearer the touch. Touch down picks the handle and calls onSeekStart. Each move updates that
 * handle, redraws and reports both values. Up or cancel ends the drag and calls onSeekEnd. When
 * interactive is on, it also draws a white line at the playback position.
 */
package com.dorvevel.risingvideo.module.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块选取条：左右两个滑块在0到100之间选取片段，可显示播放位置
 */
public class VideoSliceSeekBar extends View {

    public static final int DRAG_LEFT = 0;
    public static final int DRAG_RIGHT = 1;

    public interface SeekBarListener {
        void onSeekChanged(float leftProgress, float rightProgress, int dragType);

        void onSeekStart();

        void onSeekEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float left = 0;
    private float right = 100;
    private int minDiff;
    private boolean interactive;
    /**
     * On a 0 to 1 scale, while left and right use 0 to 100; onDraw multiplies it by the full view
     * width, not by the selected span.
     */
    private float frameProgress;
    /**
     * -1 while no drag is in progress, otherwise DRAG_LEFT or DRAG_RIGHT.
     */
    private int dragging = -1;
    private SeekBarListener listener;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }

    /** The least distance, in percent, between the two handles. */
    public void setProgressMinDiff(int percent) {
        minDiff = percent;
    }

    /** Shows or hides the playback position. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        invalidate();
    }

    /** The playback position, from 0 to 1. */
    public void setFrameProgress(float progress) {
        frameProgress = progress;
        invalidate();
    }

    private float toProgress(float x) {
        // Turns a touch x into a percent of the view width, clamped to 0..100. Math.max(1, width)
        // avoids dividing by zero before layout. In a 400 px view, x = 100 gives 25.
        return Math.max(0, Math.min(100, x * 100f / Math.max(1, getWidth())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float progress = toProgress(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tie goes to the left handle: with left 20 and right 60, a touch at 40 picks
                // the left one.
                dragging = Math.abs(progress - left) <= Math.abs(progress - right) ? DRAG_LEFT : DRAG_RIGHT;
                if (listener != null) {
                    listener.onSeekStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == DRAG_LEFT) {
                    // Keeps the left handle at least minDiff below the right one: with right 60
                    // and minDiff 10, dragging to 55 stops at 50.
                    left = Math.min(progress, right - minDiff);
                } else if (dragging == DRAG_RIGHT) {
                    right = Math.max(progress, left + minDiff);
                }
                invalidate();
                if (listener != null && dragging >= 0) {
                    listener.onSeekChanged(left, right, dragging);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                if (listener != null) {
                    listener.onSeekEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, w * left / 100, h, paint);
        canvas.drawRect(w * right / 100, 0, w, h, paint);
        paint.setColor(Color.rgb(0xFE, 0x2C, 0x55));
        // Each handle is an 8 px strip drawn just inside its edge of the selection.
        canvas.drawRect(w * left / 100, 0, w * left / 100 + 8, h, paint);
        canvas.drawRect(w * right / 100 - 8, 0, w * right / 100, h, paint);
        if (interactive) {
            paint.setColor(Color.WHITE);
            float x = w * frameProgress;
            canvas.drawRect(x - 2, 0, x + 2, h, paint);
        }
    }
}
