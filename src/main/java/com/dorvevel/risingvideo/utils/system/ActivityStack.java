/*
 * Keeps one process-wide list of activities so that any code can reach the top activity, finish
 * particular activities or close the whole app. Entries appear only through push, so an activity
 * that never calls it is invisible here. The list sits in a static field that the lazily created
 * singleton fills in its constructor, so getInstance must run before any instance method is used.
 * Two static helpers read the application label and a process name.
 */
package com.dorvevel.risingvideo.utils.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dorvevel.risingvideo.ThisApp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Stack;

/**
 * Activity容器管理类
 */
public class ActivityStack {
    private static ActivityStack instance;
    private static Stack<Activity> activities;
    private volatile boolean initialized;


    private ActivityStack() {
        activities = new Stack<>();
    }

    /**
     * Double-checked lazy creation: the class lock is taken only while no instance exists, and
     * later calls return the same object without locking.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }

        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * 获取当前Activity
     *
     * @return 当前Activity
     */
    public Activity currentActivity() {
        // Throws NoSuchElementException when nothing has been pushed or everything has already
        // been finished.
        return activities.lastElement();
    }

    /**
     * 获取activity栈的数量
     *
     * @return 整数类型的栈数量
     */
    public int getActivityCount() {
        return activities.size();
    }

    /**
     * 销毁最上面的Activity
     */
    public void finishCurrentActivity() {
        Activity act = activities.lastElement();
        finishActivity(act);
    }

    /**
     * 销毁指定的Activity实例
     *
     * @param activity Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Only an activity that was still tracked gets finished, so calling this twice for the
            // same activity finishes it once.
            if (activities.remove(activity)) {
                // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check
                // isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.finish();
                    }
                } else {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * 销毁指定Activity Class的第一个Activity实例
     *
     * @param cls Activity Class
     */
    public synchronized void finishActivityOfClass(Class<?> cls) {
        // Matches the exact runtime class, not subclasses, and stops at the first (oldest) match.
        // The break also ends iteration right after finishActivity removes from this list, which
        // would otherwise fail on the next step.
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }

    /**
     * 销毁全部Activity
     */
    public void finishAllActivities() {
        // Calls finish directly rather than finishActivity, so no entry is removed mid-loop; the
        // list is emptied once afterwards.
        for (int i = 0; i < activities.size(); i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }

        activities.clear();
    }


    /**
     * 退出App
     *
     * @param context Context
     */
    public void exitApp(Context context) {
        try {
            finishAllActivities();

            ActivityManager activityManager = (ActivityManager) context.
                    getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(context.getPackageName());

            // 正常退出App
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName() {
        PackageManager packageManager = ThisApp.getContext().getPackageManager();

        return ThisApp.getContext().getApplicationInfo().loadLabel(packageManager).toString();
    }

    /**
     * 获取应用程序的进程名称
     *
     * @param pid 进程的ID
     * @return 进程名称, 读取失败时为null
     */
    public static String getProcessName(int pid) {
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid
                    + "/cmdline"));
            // Reads the first line of /proc/<pid>/cmdline, and trim strips the NUL padding and
            // spaces around the name. Returns null if the file cannot be read, and the reader is
            // closed in every case.
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }

            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();

            return null;
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

}
