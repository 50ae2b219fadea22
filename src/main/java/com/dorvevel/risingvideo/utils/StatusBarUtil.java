package com.dorvevel.risingvideo.utils;

import android.app.Activity;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 状态栏和标签间距
 */
public class StatusBarUtil {

    /**
     * Turns on dark status bar icons; returns the flags it added, 0 when it could not.
     */
    public static int applyDarkStatusBar(Activity activity) {
        // The light-status-bar flag exists from API 23. Returning 0 below that makes a later
        // clearDarkStatusBar a no-op.
        if (Build.VERSION.SDK_INT < 23) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // ORed in, so other system UI flags stay set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flag);
        return flag;
    }

    /**
     * Pass the value applyDarkStatusBar returned. Only those bits are cleared.
     */
    public static void clearDarkStatusBar(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
    }

    /**
     * Gives each tab of the layout the horizontal padding and margin given in pixels.
     */
    public static void setTabSpacing(TabLayout tabLayout, int padding, int margin) {
        // Assumes child 0 of the TabLayout is the strip of tab views and each tab has LinearLayout
        // params. Otherwise the casts throw.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(padding, tab.getPaddingTop(), padding, tab.getPaddingBottom());
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            // Setting the params again applies the new margins and requests layout.
            tab.setLayoutParams(lp);
        }
    }
}
