/*
 * Starts activities for the app. For a screen marked needLogin while the user is not logged in, it
 * stores the built intent and a weak reference to the starting context in Constants.ArouterPaths
 * and opens LoginActivity instead. This class only stores them; resuming happens elsewhere.
 */
package com.dorvevel.risingvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.module.account.LoginActivity;

import java.lang.ref.WeakReference;

/**
 * 页面跳转：需要登录的页面在未登录时先保存跳转请求并打开登录页，登录成功后由登录页继续跳转
 */
public class ActivityNavigator {

    private static final ActivityNavigator instance = new ActivityNavigator();

    public static ActivityNavigator getInstance() {
        return instance;
    }

    public void startActivity(Context context, Class<?> target, Bundle extras, boolean needLogin) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (needLogin && !Constants.SessionState.userInfo.isLogin()) {
            requireLogin(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    public void startActivityForResult(Activity activity, Class<?> target, Bundle extras, int requestCode, boolean needLogin) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (needLogin && !Constants.SessionState.userInfo.isLogin()) {
            // Only the intent is stored, so the request code is kept as an extra inside it.
            intent.putExtra("requestCode", requestCode);
            requireLogin(activity, intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private void requireLogin(Context context, Intent pending) {
        Constants.ArouterPaths.pendingIntent = pending;
        // Weak, so a waiting Activity can still be garbage collected if it is destroyed before
        // login finishes.
        Constants.ArouterPaths.contextRef = new WeakReference<>(context);
        Intent login = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(login);
    }
}
