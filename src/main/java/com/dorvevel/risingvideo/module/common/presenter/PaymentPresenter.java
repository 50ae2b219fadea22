/*
 * Presenter for a PaymentView that implements PaymentListener. Of the listener callbacks, only
 * setEnabled keeps anything: it stores the flag in enabled. detachView disposes any subscription
 * it holds before running the base detach.
 */
package com.dorvevel.risingvideo.module.common.presenter;

import android.app.Activity;

import com.dorvevel.risingvideo.base.mvp.presenter.BasePresenter;
import com.dorvevel.risingvideo.module.common.view.PaymentView;
import com.dorvevel.risingvideo.module.purchase.bean.AliPaymentInfo;
import com.dorvevel.risingvideo.module.purchase.bean.WXPaymentInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.disposables.Disposable;

public class PaymentPresenter extends BasePresenter<PaymentView> implements PaymentListener {

    /**
     * Starts true and changes only through setEnabled.
     */
    boolean enabled = true;

    /**
     * Disposed and cleared in detachView when set, so a second detach skips it.
     */
    Disposable disposable;

    IWXAPI wxApi;


    public PaymentPresenter(PaymentView view) {
        super(view);
    }

    @Override
    public void onProgress(int id, long progress) {

    }

    @Override
    public void onCountdown(long millis) {

    }

    @Override
    public void onAliPaymentInfo(AliPaymentInfo info) {
        // The view is cast to an Activity, so the view passed to the constructor must be an
        // Activity.
        Activity activity = (Activity)view;
    }

    @Override
    public void onWxPaymentInfo(WXPaymentInfo info) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void detachView() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.detachView();
    }
}
