package com.dorvevel.risingvideo.module.account.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;

/**
 * Login screen callbacks. The captcha callbacks take a url or a message.
 */
public interface LoginView extends BaseView {
    void showLoginError(String message);

    void showCaptchaError(String url);

    void showCaptcha(String message);

    void onLoginSuccess();
}
