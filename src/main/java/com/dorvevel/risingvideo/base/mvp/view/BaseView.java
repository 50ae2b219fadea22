/*
 * Screen contract for presenters: show a loading message by resource id or text, hide it, and
 * return the presenter.
 */
package com.dorvevel.risingvideo.base.mvp.view;

import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;

public interface BaseView<P extends BasePresenter> {

    void showLoading(int messageRes);

    void showLoading(String message);

    void dismissLoading();

    P getPresenter();
}
