/*
 * Holds the parameters of a WeChat payment request as public fields and prints them all in
 * toString.
 */
package com.dorvevel.risingvideo.module.purchase.bean;

import com.dorvevel.risingvideo.db.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数，对应微信SDK的PayReq
 */
public class WXPay extends BaseBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    /**
     * The JSON key is package, which is a Java keyword, so the field takes another name and Gson
     * maps it back.
     */
    @SerializedName("package")
    public String packageValue;
    public String sign;

    @Override
    public String toString() {
        return "WXPay{appid='" + appid + "', partnerid='" + partnerid + "', prepayid='" + prepayid
                + "', noncestr='" + noncestr + "', timestamp='" + timestamp + "', package='"
                + packageValue + "', sign='" + sign + "'}";
    }
}
