/*
 * Keeps, as a singleton, the presenter, view and order id of the current payment and turns a
 * payment SDK response into calls on them. setPaymentCallbacks must run before the response
 * arrives, since onPayResponse ignores responses while no view is set. Both methods lock the
 * instance, so a response never sees a half-updated set of callbacks.
 */
package com.dorvevel.risingvideo.utils;

import com.dorvevel.risingvideo.R;
import com.dorvevel.risingvideo.ThisApp;
import com.dorvevel.risingvideo.module.common.presenter.PaymentPresenter;
import com.dorvevel.risingvideo.module.common.view.PaymentView;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Handles WeChat pay responses.
 */
public class PaymentResultHandler {
    private static PaymentResultHandler instance;
    private PaymentPresenter orderCallback;
    private PaymentView paymentListener;
    private long orderId;

    private PaymentResultHandler() {

    }

    public static PaymentResultHandler getInstance() {
        if(instance == null) {
            synchronized(PaymentResultHandler.class) {
                if(instance == null) {
                    instance = new PaymentResultHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces all three values together. They stay set after a response, so a later response is
     * attributed to the same order.
     */
    public synchronized void setPaymentCallbacks(PaymentPresenter orderCallback, PaymentView paymentListener, long orderId) {
        this.paymentListener = paymentListener;
        this.orderId = orderId;
        this.orderCallback = orderCallback;
    }

    /**
     * errCode 0 calls the presenter's onProgress with 2 and the order id and shows no text. -2 and
     * every other code call onCountdown and then show the canceled or failed text. A null
     * presenter skips only the presenter calls.
     */
    public synchronized void onPayResponse(BaseResp resp) {
        if(paymentListener != null) {
            Logger.logError("WXPay======>" + resp.errCode);
            switch (resp.errCode) {
                case 0:
                    if(orderCallback != null) {
                        orderCallback.onProgress(2, orderId);
                    }
                    break;
                case -2:
                    if(orderCallback != null) {
                        orderCallback.onCountdown(orderId);
                    }
                    paymentListener.showStatus(ThisApp.getContext().getString(R.string.payment_canceled));
                    break;
                default:
                    if(orderCallback != null) {
                        orderCallback.onCountdown(orderId);
                    }
                    paymentListener.showStatus(ThisApp.getContext().getString(R.string.payment_failed));
                    break;
            }
        }
    }
}
