package com.dorvevel.risingvideo.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.base.mvp.view.BaseView;

/**
 * Fragment base that attaches a presenter each time a view is requested.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made on the first view creation only, so a reused view keeps the same presenter.
        if (presenter == null) {
            presenter = createPresenter();
        }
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
