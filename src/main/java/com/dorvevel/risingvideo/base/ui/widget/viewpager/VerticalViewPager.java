/*
 * Turns the horizontal ViewPager into a vertical one by rescaling each touch, so that its vertical
 * position becomes the horizontal one before the parent sees it. The mapping undoes itself when
 * applied twice, which lets intercepting restore the event for child views. A GestureDetector sees
 * the raw touches first and reports single taps to an optional listener.
 */
package com.dorvevel.risingvideo.base.ui.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 上下滑动的ViewPager：触摸坐标互换后交给横向的ViewPager，单击另行回调
 */
public class VerticalViewPager extends ViewPager {

    public interface OnSingleTapListener {
        void onSingleTap(MotionEvent event);
    }

    private OnSingleTapListener singleTapListener;
    private final GestureDetector tapDetector;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap(e);
                }
                // Claims every single tap, even when no listener is set.
                return true;
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    /**
     * Maps y as a fraction of the height onto x as a fraction of the width, and x onto y the same
     * way, changing ev in place. On 1080x1920, a touch at (270, 1440) becomes (810, 480); applied
     * again, it returns to (270, 1440).
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps back, so children that get this event still see their real coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs before the swap, so the tap listener gets real coordinates; the event is not
        // swapped back afterwards.
        tapDetector.onTouchEvent(ev);
        return super.onTouchEvent(swapXY(ev));
    }
}
