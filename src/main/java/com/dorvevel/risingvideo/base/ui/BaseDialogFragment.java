/*
 * Base dialog screen without a frame that inflates its layout once and keeps the root view. On
 * later view creations it detaches that same view from its old parent and hands it back. initViews
 * runs only when the layout is inflated, while onViewReady runs on every onViewCreated. EventBus
 * registration happens on the first onViewCreated and lasts until onDestroy. Resuming while not
 * hidden, or becoming visible, writes instanceId to the shared
 * Constants.ClickThrottle.currentPageId, which onLoginEvent checks so only the most recently shown
 * tracked page handles a successful login.
 */
package com.dorvevel.risingvideo.base.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.ui.widget.LoadingDialog;
import com.dorvevel.risingvideo.base.ui.widget.TitleView;
import com.dorvevel.risingvideo.module.account.bean.LoginEvent;
import com.dorvevel.risingvideo.utils.DensityUtil;
import com.dorvevel.risingvideo.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDialogFragment extends DialogFragment
        implements TitleView.OnTitleClickListener {

    /**
     * Kept for the fragment's whole lifetime, so onCreateView and getView return the same view
     * even after the framework destroys its own.
     */
    public View rootView;
    /**
     * Null when the layout lacks title_view; the title setters below call it directly, so they
     * need a layout that has one.
     */
    TitleView titleView;
    LoadingDialog loadingDialog;
    /**
     * Set from hashCode in onCreate and compared with the shared page id on login events.
     */
    long instanceId;

    /**
     * Returning 0 skips inflation, binding and initViews.
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected void onViewReady() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceId = hashCode();
        // The style is set in onCreate so that it is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Fragment_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            int layoutResId = getLayoutId();
            if (layoutResId != 0) {
                rootView = inflater.inflate(layoutResId, container, false);
                ButterKnife.bind(this, rootView);
                titleView = (TitleView) rootView.findViewById(R.id.title_view);
                if (titleView != null) {
                    titleView.setOnTitleClickListener(this);
                }
                // Runs only when the layout is inflated, not when the cached view is reused.
                initViews();
            }
            if (hasElevatedTitle() && rootView.findViewById(R.id.title_layout) != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    rootView.findViewById(R.id.title_layout)
                            .setElevation(DensityUtil.dp2px(getContext(), 3.0F));
                }
            }
        } else {
            // Reuse the cached view: detach it from its previous parent first
            ViewParent parent = rootView.getParent();
            // A view can have only one parent, so the cached root is removed from its old
            // container before the framework adds it again.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is created again when the fragment comes back from the back stack, but it is
        // unregistered only in onDestroy, so it registers once.
        if (usesEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs on every view creation, including reuse of the cached view.
        onViewReady();
    }

    @Override
    public void onDestroy() {
        if (usesEventBus()) {
            // Unregisters before super.onDestroy, ending the registration made in onViewCreated.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment that resumes along with its host does not take the page id.
        if (!isHidden() && isLoginTracked()) {
            Constants.ClickThrottle.currentPageId = instanceId;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again claims the page id, since hide and show do not trigger
        // onResume.
        if (!hidden && isLoginTracked()) {
            Constants.ClickThrottle.currentPageId = instanceId;

        }
    }

    @Override
    @Nullable
    public View getView() {
        // Falls back to the framework view only before the first inflation.
        return rootView != null ? rootView : super.getView();
    }

    protected boolean hasElevatedTitle() {
        // The default is true here, unlike in BaseActivity.
        return true;
    }

    protected boolean usesEventBus() {
        return true;
    }

    protected boolean isLoginTracked() {
        return true;
    }

    @Override
    public void onLeftClick(View v) {
        // Finishes the host activity rather than only dismissing this dialog.
        getActivity().finish();
    }

    @Override
    public void onRightTwoClick(View v) {

    }

    @Override
    public void onRightOneClick(View v) {

    }

    public TitleView setTitleText(String title) {
        return titleView.setTitle(title);
    }

    public TitleView setTitleRes(int title) {
        return titleView.setTitleResource(title);
    }

    public TitleView setTitleAction(int leftResId, String title) {
        return titleView.setLeftIcon(leftResId).setTitle(title);
    }

    public TitleView setTitleAction(int leftResId, int titleResId) {
        return titleView.setLeftIcon(leftResId).setTitleResource(titleResId);
    }

    public TitleView setTitleText(String title, int rightTwoIcon, int rightOneIcon) {
        return titleView.setTitle(title).setRightTwoIcon(rightTwoIcon).setRightOneIcon(rightOneIcon);
    }

    public TitleView setTitleAction(int leftIcon, int title, int rightTwoIcon, int rightOneIcon) {
        return titleView.setLeftIcon(leftIcon).setTitleResource(title).setRightTwoIcon(rightTwoIcon).setRightOneIcon(rightOneIcon);
    }

    public TitleView setTitleAction(int leftIcon, String title, int rightTwoIcon, int rightOneIcon) {
        return titleView.setLeftIcon(leftIcon).setTitle(title).setRightTwoIcon(rightTwoIcon).setRightOneIcon(rightOneIcon);
    }

    public TitleView setTitleResAction(int title, int rightTwoIcon, int rightOneIcon) {
        return titleView.setTitle(getString(title)).setRightTwoIcon(rightTwoIcon).setRightOneIcon(rightOneIcon);
    }

    public void showLoading(String message) {
        showLoadingDialog(message, false);
    }

    public void showLoading(int messageRes) {
        showLoadingDialog(getString(messageRes), false);
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        if (loadingDialog == null) {
            // Built with the fragment's context on first use and reused after that.
            loadingDialog = new LoadingDialog(getContext(), message);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Skipped when the fragment is detached or the host is finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message, int time) {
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

    public String getTitleText() {
        // Returns an empty string when the layout has no title view.
        return titleView != null ? titleView.getTitle() : "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A success reaches only the page whose id was published last; a failure reaches every
        // tracked page that is registered.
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

    protected void onLoginSuccess() {
        onViewReady();
    }

    protected void onLoginFailed() {
        // The default failure handling finishes the host activity.
        getActivity().finish();
    }
}
