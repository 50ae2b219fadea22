package com.dorvevel.risingvideo.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.base.mvp.view.BaseView;

/**
 * Dialog fragment base that attaches a presenter each time a view is requested.
 */
public abstract class BaseMvpDialogFragment<P extends BasePresenter> extends BaseDialogFragment
        implements BaseView {

    private P presenter;

    public P getAttachedPresenter() {
        return presenter;
    }

    @Override
    public abstract P getPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, even when the cached view is reused, so getPresenter may be
        // called several times.
        presenter = getPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Detached after the base teardown unregisters the event bus.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
