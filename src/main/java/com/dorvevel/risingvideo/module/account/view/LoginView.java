package com.dorvevel.risingvideo.module.account.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;

/**
 * Login screen callbacks. The protocol callbacks take its HTML content or an error message.
 */
public interface LoginView extends BaseView {
    void showLoginError(String message);

    void showProtocol(String content);

    void showProtocolError(String message);

    void onLoginSuccess();
}
