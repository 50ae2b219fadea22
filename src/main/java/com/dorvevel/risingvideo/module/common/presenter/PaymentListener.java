/*
 * Callbacks a payment flow uses to report progress, a countdown, Alipay or WeChat payment details,
 * and whether input is enabled.
 */
package com.dorvevel.risingvideo.module.common.presenter;

import com.dorvevel.risingvideo.module.purchase.bean.AliPaymentInfo;
import com.dorvevel.risingvideo.module.purchase.bean.WXPaymentInfo;

public interface PaymentListener {

    public void onProgress(int id, long progress);

    public void onCountdown(long millis);

    public void onAliPaymentInfo(AliPaymentInfo info);

    public void onWxPaymentInfo(WXPaymentInfo info);

    public void setEnabled(boolean enabled);
}
