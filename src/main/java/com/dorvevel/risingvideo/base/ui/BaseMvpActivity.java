package com.dorvevel.risingvideo.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.base.mvp.view.BaseView;

/**
 * Activity base that attaches the presenter before the base setup runs.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity
        implements BaseView {

    private P presenter;

    public P getAttachedPresenter() {
        return presenter;
    }

    @Override
    public abstract P getPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Attached before super.onCreate so initViews and onViewReady can already use the
        // presenter.
        presenter = getPresenter();
        if (presenter != null && presenter.view == null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detached after the base teardown so subclass cleanup can still reach the presenter.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
