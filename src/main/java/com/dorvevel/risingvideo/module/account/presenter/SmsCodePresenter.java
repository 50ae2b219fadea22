package com.dorvevel.risingvideo.module.account.presenter;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.account.view.SmsCodeView;

/**
 * Takes its view directly, so it can serve another presenter's screen.
 */
public class SmsCodePresenter extends BasePresenter<SmsCodeView> {

    public SmsCodePresenter(SmsCodeView view) {
        this.view = view;
    }

    public void sendSmsCode(String phone) {
        subscribe(getApi().sendSmsCode(phone), new BaseSubscriber<String>() {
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

    /**
     * On failure the phone and code are handed back so the view can offer a retry.
     */
    public void verifySmsCode(String phone, String smsCode) {
        view.showToastRes(R.string.waiting);
        subscribe(getApi().verifySmsCode(phone, smsCode), new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String data, int code) {
                view.dismissToast();
                view.onVerifySuccess(data);
            }

            @Override
            public void onFailure(String message, int code) {
                view.dismissToast();
                view.retryVerify(phone, smsCode);
            }
        });
    }
}
