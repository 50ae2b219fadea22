/*
 * Activity base that builds its presenter with createPresenter before the inherited onCreate runs,
 * so initViews and onViewReady can already use getPresenter. The presenter is attached only if its
 * view field is still null.
 */
package com.dorvevel.risingvideo.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.base.mvp.view.BaseView;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity
        implements BaseView {

    private P presenter;

    /**
     * Makes this screen's presenter; called once, when the screen is created.
     */
    public abstract P createPresenter();

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null && presenter.view == null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached only after the inherited teardown has run.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
