/*
 * Sends SMS codes, verifies them, and binds phone numbers with them, reporting results to a
 * SmsCodeView. Sending shows no waiting indicator, while verifying and binding do. Verifying and
 * binding both report through one VerifySubscriber, so on success the view receives the phone and
 * code it submitted.
 */
package com.dorvevel.risingvideo.module.account.presenter;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.account.view.SmsCodeView;

public class SmsCodePresenter extends BasePresenter<SmsCodeView> {

    /**
     * The view is assigned directly, so another presenter can create this one around its own view,
     * as LoginPresenter does.
     */
    public SmsCodePresenter(SmsCodeView view) {
        this.view = view;
    }

    public void sendSmsCode(String phone) {
        request(getApi().getSmsCode(phone), new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String data, int code) {
                view.onSmsSent();
            }

            @Override
            public void onFailure(String message, int code) {
                view.showSmsError(message);
            }
        });
    }

    public void verifySmsCode(String phone, String smsCode) {
        view.showLoading(R.string.waiting);
        request(getApi().checkSmsCode(phone, smsCode), new VerifySubscriber(phone, smsCode));
    }

    /**
     * Asks a code for a number that is to be bound: the server first checks that the number is
     * free.
     */
    public void checkMobile(final String phone) {
        // phone is final so the anonymous subscriber can pass it on to sendSmsCode.
        request(getApi().checkMobile(phone), new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String data, int code) {
                sendSmsCode(phone);
            }

            @Override
            public void onFailure(String message, int code) {
                view.showSmsError(message);
            }
        });
    }

    /**
     * Binds the number to the account with the code that was sent to it.
     */
    public void modifyMobile(String phone, String smsCode) {
        view.showLoading(R.string.waiting);
        request(getApi().modifyMobile(phone, smsCode), new VerifySubscriber(phone, smsCode));
    }

    /**
     * Dismisses the indicator on either outcome. On success it echoes back the values it was built
     * with rather than anything from the response.
     */
    private class VerifySubscriber extends BaseSubscriber<String> {
        private final String phone;
        private final String smsCode;

        VerifySubscriber(String phone, String smsCode) {
            this.phone = phone;
            this.smsCode = smsCode;
        }

        @Override
        public void onSuccess(String data, int code) {
            view.dismissLoading();
            view.onVerifySuccess(phone, smsCode);
        }

        @Override
        public void onFailure(String message, int code) {
            view.dismissLoading();
            view.showVerifyError(message);
        }
    }
}
