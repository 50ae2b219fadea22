/*
 * Drives the login screen: fetches the protocol text, requests SMS codes and logs in. Each request
 * shows a waiting indicator that its callbacks dismiss. SMS sending is the exception: it is handed
 * to a lazily created SmsCodePresenter that shares the same view. Login is a two-step chain.
 * fastLogin stores the returned user as the session user, then getUserInfo refreshes it, and the
 * screen is told the login succeeded whichever way the second step ends.
 */
package com.dorvevel.risingvideo.module.account.presenter;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.base.Constants;
import com.dorvevel.risingvideo.base.mvp.BaseSubscriber;
import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.account.LoginActivity;
import com.dorvevel.risingvideo.module.mine.bean.UserInfo;

public class LoginPresenter extends BasePresenter<LoginActivity> {

    /**
     * Built on first use and reused; its constructor takes a SmsCodeView, so LoginActivity must
     * implement that interface for this to compile.
     */
    SmsCodePresenter smsCodePresenter;

    public void requestSmsCode(String phone) {
        if (null == smsCodePresenter) {
            smsCodePresenter = new SmsCodePresenter(view);
        }
        smsCodePresenter.sendSmsCode(phone);
    }

    public void loadProtocol() {
        view.showLoading(R.string.waiting);
        request(getApi().getProtocol(), new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String content, int code) {
                view.dismissLoading();
                view.showProtocol(content);
            }

            @Override
            public void onFailure(String error, int code) {
                view.dismissLoading();
                view.showProtocolError(error);
            }
        });
    }

    public void login(String phone, String password) {
        view.showLoading(R.string.waiting);
        // The indicator stays up through both requests; it is only dismissed in this failure path
        // or in the inner callbacks.
        request(getApi().fastLogin(phone, password, 0, Constants.SessionState.token), new BaseSubscriber<UserInfo>() {
            @Override
            public void onFailure(String message, int code) {
                view.dismissLoading();
                view.showLoginError(message);
            }

            @Override
            public void onSuccess(UserInfo data, int code) {
                Constants.SessionState.userInfo = data;
                // Set before the second request so the session counts as logged in even if that
                // request fails.
                Constants.SessionState.userInfo.setLogin(true);
                request(getApi().getUserInfo(null), new BaseSubscriber<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data, int code) {
                        Constants.SessionState.userInfo.save(data);
                        view.dismissLoading();
                        view.onLoginSuccess();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        // When the refresh fails, the fastLogin data is saved as it is.
                        Constants.SessionState.userInfo.save();
                        view.dismissLoading();
                        view.onLoginSuccess();
                    }
                });
            }
        });
    }
}
