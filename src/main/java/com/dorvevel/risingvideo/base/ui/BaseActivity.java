/*
 * Base screen that prepares the window, inflates the subclass layout (optionally inside a
 * ContentWrapper), binds views, and registers on ActivityStack and EventBus. It then runs
 * initViews and onViewReady, in that order. Subclasses steer setup through the boolean hooks,
 * which onCreate reads before the content is set. Each resumed tracked screen writes its
 * instanceId into the shared Constants.ClickThrottle.currentPageId, and onLoginEvent checks that
 * value so only the screen resumed last reacts to a successful login. onDestroy undoes the stack
 * entry, the EventBus registration and the binding, and dismisses a showing loading dialog.
 */
package com.dorvevel.risingvideo.base.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.ui.widget.ContentWrapper;
import com.dorvevel.risingvideo.base.ui.widget.LoadingDialog;
import com.dorvevel.risingvideo.base.ui.widget.TitleView;
import com.dorvevel.risingvideo.module.account.bean.LoginEvent;
import com.dorvevel.risingvideo.module.account.bean.LogoutEvent;
import com.dorvevel.risingvideo.utils.DensityUtil;
import com.dorvevel.risingvideo.utils.ShareHelper;
import com.dorvevel.risingvideo.utils.StatusBarUtil;
import com.dorvevel.risingvideo.utils.ToastUtil;
import com.dorvevel.risingvideo.utils.permission.PermissionManager;
import com.dorvevel.risingvideo.utils.permission.PermissionRequester;
import com.dorvevel.risingvideo.utils.system.ActivityStack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity
        implements TitleView.OnTitleClickListener, PermissionRequester {

    /**
     * Set by ButterKnife.bind in every onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Non-null only when needsWrapper() returned true at creation; otherwise the inflated root
     * itself is the content view.
     */
    protected ContentWrapper contentWrapper;
    /**
     * Created on the first showLoadingDialog call and reused after that; onDestroy nulls it only
     * if it was showing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Null when the layout has no view with id title_view; the setters that check for this return
     * null instead of a TitleView.
     */
    public TitleView titleView;
    /**
     * Token returned by StatusBarUtil.applyDarkStatusBar; toggleStatusBar treats 0 as not applied,
     * and the field stays 0 when hasStatusBarPadding() is false.
     */
    private int statusBarState;
    /**
     * This object's hashCode, captured in onCreate; onResume publishes it as the shared page id
     * and onLoginEvent compares against it.
     */
    private long instanceId;

    /**
     * Called once in onCreate, before the superclass onCreate, to pick the layout to inflate.
     */
    @LayoutRes
    public abstract int getLayoutId();
    /**
     * Runs after views are bound and the EventBus registration is made, and before onViewReady.
     */
    public abstract void initViews();

    /**
     * When true, the root gets the windowBackground colour and is shown inside a ContentWrapper,
     * reachable through contentWrapper.
     */
    protected boolean needsWrapper() {
        return false;
    }

    protected boolean isTranslucentStatus() {
        return true;
    }

    protected boolean hasStatusBarPadding() {
        return true;
    }

    protected boolean hasElevatedTitle() {
        return false;
    }

    /**
     * Read in both onCreate and onDestroy; it must return the same value both times so that
     * register and unregister stay paired.
     */
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * When true, onResume claims the shared page id and onLoginEvent acts on login results.
     */
    protected boolean isLoginTracked() {
        return true;
    }

    protected boolean isSystemBarTinted() {
        return true;
    }

    protected boolean keepScreenOn() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the newest one, not the one
        // that first launched the activity.
        setIntent(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags are added before super.onCreate and setContentView so they apply when the
        // window content is first built.
        if (keepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (isTranslucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (hasStatusBarPadding()) {
            // Keeps the returned token so toggleStatusBar can clear the dark status bar later.
            statusBarState = StatusBarUtil.applyDarkStatusBar(this);
        }
        int layoutId = getLayoutId();
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(layoutId, null);
        if (needsWrapper()) {
            rootView.setBackgroundColor(getResources().getColor(R.color.windowBackground));
            contentWrapper = ContentWrapper.wrap(this, rootView);
            setContentView(contentWrapper);
        } else {
            setContentView(rootView);
        }
        // Lifts the title bar by 3dp, converted to pixels by DensityUtil, only on API 21 or later,
        // where View.setElevation exists.
        if (hasElevatedTitle() && rootView.findViewById(R.id.title_layout) != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                rootView.findViewById(R.id.title_layout)
                        .setElevation(DensityUtil.dp2px(this, 3.0F));
            }
        }
        titleView = (TitleView) rootView.findViewById(R.id.title_view);
        if (titleView != null) {
            titleView.setOnTitleClickListener(this);
        }
        // Bound after setContentView, because ButterKnife looks views up through the activity's
        // content.
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().push(this);
        if (usesEventBus()) {
            EventBus.getDefault().register(this);
        }
        initViews();
        instanceId = hashCode();
        // The default onLoginSuccess runs this again, so work placed here must tolerate running
        // more than once.
        onViewReady();
    }

    protected void onViewReady() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoginTracked()) {
            // Mark this page as the one that reacts to a successful login
            Constants.ClickThrottle.currentPageId = instanceId;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: stack entry, EventBus registration, view binding, then the
        // loading dialog.
        ActivityStack.getInstance().finishActivity(this);
        if (usesEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
        // A hidden dialog stays referenced; only a showing one is dismissed and dropped.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * A subclass must call this before super.onCreate, because requestWindowFeature must run
     * before setContentView and the base onCreate sets the content.
     */
    public void setFullscreenWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onLeftClick(View v) {
        // The left title icon behaves like the system back button.
        onBackPressed();
    }

    /**
     * Right-hand title clicks do nothing unless a subclass overrides them.
     */
    @Override
    public void onRightTwoClick(View v) {

    }

    @Override
    public void onRightOneClick(View v) {

    }

    public TitleView setTitleAction(int leftResId, String title) {
        return titleView == null
                ? null : titleView.setLeftIcon(leftResId).setTitle(title);
    }

    @Override
    public void setTitle(int title) {
        // Routes Activity.setTitle(int) to the TitleView instead of the window title.
        titleView.setTitleResource(title);
    }

    public TitleView setTitleAction(int leftResId, int titleResId) {
        return titleView.setLeftIcon(leftResId).setTitleResource(titleResId);
    }

    public TitleView setTitleText(String title) {
        // Passes 0 for both right icons.
        return setTitleText(title, 0, 0);
    }

    public TitleView setTitleText(String title,
                                  int rightTwoResId, int rightOneResId) {
        return titleView == null
                ? null : titleView.setTitle(title).setRightTwoIcon(rightTwoResId).setRightOneIcon(rightOneResId);
    }

    public TitleView setTitleText(String title, int rightOneResId) {
        return setTitleText(title, 0, rightOneResId);
    }

    /**
     * Resolves the string resource, then delegates with 0 for the second right icon.
     */
    public TitleView setTitleResText(int title, int rightOneResId) {
        return setTitleText(getString(title), 0, rightOneResId);
    }

    public TitleView setTitleAction(int title,
                                    int rightTwoResId, int rightOneResId) {
        return titleView == null
                ? null : titleView.setTitle(getString(title)).setRightTwoIcon(rightTwoResId).setRightOneIcon(rightOneResId);
    }

    public TitleView setTitleResAction(int title, int rightOneResId) {
        // Sets right-hand text from the resource id rather than an icon.
        return titleView == null
                ? null : titleView.setTitleResource(title).setRightText(rightOneResId);
    }

    public TitleView setTitleRightTextColor(int resId) {
        return titleView == null ? null : titleView.setRightTextColor(resId);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards each result to PermissionManager, after the framework call, with this activity
        // as the requester.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode,
                permissions, grantResults, this);
    }

    @Override
    @TargetApi(23)
    public void requestPermissionsCompat(@NonNull String[] permissions, int requestCode) {
        // Lets PermissionManager ask for permissions through the PermissionRequester interface by
        // calling the API 23 method directly.
        requestPermissions(permissions, requestCode);
    }

    @Override
    @TargetApi(23)
    public boolean shouldShowRationale(@NonNull String permission) {
        return shouldShowRequestPermissionRationale(permission);
    }

    public void showLoading(String message) {
        // Shows a dialog that the user cannot cancel with back or by touching outside.
        showLoadingDialog(message, false);
    }

    public void showLoading(int messageRes) {
        showLoadingDialog(messageRes, false);
    }

    public void showLoadingDialog(int messageRes, boolean cancelable) {
        showLoadingDialog(getString(messageRes), cancelable);
    }

    /**
     * One dialog is reused per activity; each call updates its message and cancelability and
     * shows it if it is hidden.
     */
    public void showLoadingDialog(String message, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, message);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.setMessage(message);
        // Shown only when hidden, so repeated calls just replace the message and the cancel
        // settings.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Skipped while the activity is finishing; onDestroy then handles a dialog that is still
        // showing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message, int time) {
        // ToastUtil takes the duration first, then the text.
        ToastUtil.show(time, message);
    }

    public void showToast(int resId, int time) {
        showToast(getString(resId), time);
    }

    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToast(int res) {
        showToast(getString(res));
    }

    public void showErrorToast(String message) {
        ToastUtil.show(ToastUtil.Result.ERROR, message);
    }

    public void showSuccessToast(String message) {
        ToastUtil.show(ToastUtil.Result.SUCCESS, message);
    }

    /**
     * Delivered on the main thread. A success reaches only the screen whose instanceId matches the
     * last published page id, while a failure reaches every tracked subscriber. For example, A
     * resumes and publishes its id, then B opens and publishes its own: a success runs
     * onLoginSuccess on B only, but a failure calls onLoginFailed on both A and B, which finishes
     * both by default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (isLoginTracked()) {
            if (event.isSuccess()) {
                if (Constants.ClickThrottle.currentPageId == instanceId) {
                    onLoginSuccess();
                }
            } else {
                onLoginFailed();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Every screen registered on EventBus finishes on logout, whatever isLoginTracked returns.
        finish();
    }

    protected void onLoginSuccess() {
        // The default reaction runs the screen's onViewReady setup again after login.
        onViewReady();
    }

    protected void onLoginFailed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also hands every result to ShareHelper, after the framework's own handling.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void toggleStatusBar() {
        // A value of 0 means no dark status bar is applied, so it is applied and the token is
        // kept; otherwise the bar is cleared with the saved token and the field is reset to 0.
        if (statusBarState == 0) {
            statusBarState = StatusBarUtil.applyDarkStatusBar(this);
        } else {
            StatusBarUtil.clearDarkStatusBar(this, statusBarState);
            statusBarState = 0;
        }
    }
}
