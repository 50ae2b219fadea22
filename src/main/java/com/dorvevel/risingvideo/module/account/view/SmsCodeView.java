/*
 * Callbacks for sending an SMS code and for verifying or binding a number with it.
 */
package com.dorvevel.risingvideo.module.account.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;

public interface SmsCodeView extends BaseView {
    void onSmsSent();

    void showSmsError(String message);

    void onVerifySuccess(String phone, String smsCode);

    void showVerifyError(String message);
}
