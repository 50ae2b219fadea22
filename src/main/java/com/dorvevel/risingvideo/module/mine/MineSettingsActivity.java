/*
 * Runs the settings screen: account, cache, feedback, about and logout. On open, it asks the
 * presenter to compute the cache size, and the result comes back through showCacheSize or
 * showCacheUnknown. About fetches HTML, which arrives in showMessage and opens WebActivity. The
 * presenter's error paths end up as error toasts, and onComplete closes the screen.
 */
package com.dorvevel.risingvideo.module.mine;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.ui.BaseMvpActivity;
import com.dorvevel.risingvideo.base.ui.WebActivity;
import com.dorvevel.risingvideo.base.ui.widget.OptionView;
import com.dorvevel.risingvideo.module.mine.presenter.MineSettingsPresenter;
import com.dorvevel.risingvideo.module.mine.view.MineDetailView;
import com.dorvevel.risingvideo.utils.ActivityNavigator;
import com.dorvevel.risingvideo.utils.ToastUtil;
import com.dorvevel.risingvideo.utils.permission.PermissionRequester;

/**
 * 设置
 */

public class MineSettingsActivity extends BaseMvpActivity<MineSettingsPresenter> implements MineDetailView {

    @BindView(R.id.ov_account)
    OptionView mOvAccount;
    @BindView(R.id.ov_cache)
    OptionView mOvCache;

    @Override
    public MineSettingsPresenter createPresenter() {
        return this.newPresenter();
    }

    public MineSettingsPresenter newPresenter() {
        return new MineSettingsPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_settings;
    }


    @Override
    public void initViews() {
        setTitleAction(R.mipmap.ic_arrow_left, R.string.mine_settings);
    }

    @Override
    protected void onViewReady() {
        // The cast requires this activity to be a PermissionRequester. If it is not, a
        // ClassCastException is thrown at runtime.
        getPresenter().calculateCache((PermissionRequester) this);
    }

    @OnClick({R.id.ov_account, R.id.ov_cache, R.id.ov_feedback, R.id.ov_about, R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ov_account: {
                // A null bundle means no extras are passed to the account screen.
                ActivityNavigator.getInstance().startActivity(this, MineAccountActivity.class, null, true);
            }
            break;
            // Passes the activity itself, and showCacheCleared then resets the label.
            case R.id.ov_cache: {
                getPresenter().clearCache(this);
            }
            break;
            case R.id.ov_feedback: {
                ActivityNavigator.getInstance().startActivity(this, MineFeedbackActivity.class, null, true);
            }
            break;
            case R.id.ov_about: {
                // The fetched about text reaches showMessage below as HTML.
                getPresenter().fetchSettings();
            }
            break;
            case R.id.tv_logout: {
                // Only asks for confirmation here. onComplete below closes the screen.
                getPresenter().confirmLogout();
            }
            break;
        }
    }


    @Override
    public void showMessage(String html) {
        // WebActivity reads "title", "type" and "data". The "html" type marks data as markup, not
        // a URL.
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.mine_settings_about));
        bundle.putString("type", "html");
        bundle.putString("data", html);
        ActivityNavigator.getInstance().startActivity(this, WebActivity.class, bundle, false);
    }


    @Override
    public void showWarning(String warning) {
        ToastUtil.show(ToastUtil.Result.ERROR, warning);
    }

    /**
     * Both callbacks only display the cache size string. size is not used.
     */
    @Override
    public void showCacheSize(long size, String text) {
        mOvCache.setContent(text);
    }

    /**
     * The text is shown as given, and size is not used.
     */
    @Override
    public void showCacheUnknown(long size, String text) {
        mOvCache.setContent(text);
    }

    /**
     * Shows a success toast with messageRes, then sets the label to "0 MB" without measuring the
     * cache again.
     */
    @Override
    public void showCacheCleared(int messageRes) {
        ToastUtil.show(ToastUtil.Result.SUCCESS, messageRes);
        mOvCache.setContent("0 MB");
    }


    @Override
    public void showNotice(String notice) {
        ToastUtil.show(ToastUtil.Result.ERROR, notice);
    }

    @Override
    public void onComplete() {
        // Closes this screen when the presenter reports completion.
        finish();
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(ToastUtil.Result.ERROR, error);
    }
}
