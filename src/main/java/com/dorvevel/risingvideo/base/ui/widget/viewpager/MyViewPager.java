/*
 * A ViewPager whose swipe paging can be switched off at runtime. While it is off, the pager
 * neither intercepts nor handles touches, so they reach its children unchanged.
 */
package com.dorvevel.risingvideo.base.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭左右滑动的ViewPager
 */
public class MyViewPager extends android.support.v4.view.ViewPager {

    /**
     * Starts true, so the pager swipes like a plain ViewPager until setCanSlide(false) is called.
     */
    private boolean canSlide = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits: when sliding is off, the parent logic is never called and false
        // lets the event pass on to child views.
        return canSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSlide && super.onTouchEvent(ev);
    }
}
