package com.dorvevel.risingvideo.base.mvp.view;

import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;

public interface BaseView<P extends BasePresenter> {

    void showLoading();

    void showToastRes(int resId);

    void showToast4(String message);

    void showMessage(String message, boolean isError);

    P getPresenter();
}
