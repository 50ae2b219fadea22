/*
 * Shows one fragment in a container and hides the previous one. The target is added on first use,
 * so later switches only toggle visibility and each fragment keeps its state. Callers keep the
 * returned fragment and pass it back as the next call's current.
 */
package com.dorvevel.risingvideo.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment切换：显示目标，隐藏当前
 */
public class FragmentUtils {

    public static Fragment switchFragment(FragmentManager manager, int containerId, Fragment target, Fragment current) {
        if (target == current) {
            return target;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(containerId, target);
        }
        // Commits even after the state was saved, so a switch made then can be lost on restore
        // instead of throwing.
        transaction.commitAllowingStateLoss();
        return target;
    }
}
