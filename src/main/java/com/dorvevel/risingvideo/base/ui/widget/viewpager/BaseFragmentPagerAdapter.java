/*
 * Gives fragment-page adapters a shared base over FragmentStatePagerAdapter, so a page that leaves
 * is removed and its state saved; subclasses supply the pages.
 */
package com.dorvevel.risingvideo.base.ui.widget.viewpager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 页面为Fragment的适配器，离开的页面被移除并保存状态
 */
public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
