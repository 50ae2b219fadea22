/*
 * Display contract for a payment screen: duration, size, title, price, status and messages, plus
 * Alipay or WeChat payment details.
 */
package com.dorvevel.risingvideo.module.common.view;

import com.dorvevel.risingvideo.base.mvp.view.BaseView;
import com.dorvevel.risingvideo.module.purchase.bean.AliPaymentInfo;
import com.dorvevel.risingvideo.module.purchase.bean.WXPaymentInfo;

public interface PaymentView extends BaseView {

    void showDuration(long duration);

    void showAliPayment(AliPaymentInfo info);

    void showWxPayment(WXPaymentInfo info);

    void showSize(long size);

    void showMessage(String message);

    public void showTitle(String title);

    public void showPrice(String price);

    public void showStatus(String status);
}
