/*
 * Same shape as the string-based payment holder, except that payinfo is a WXPay object whose own
 * toString decides how it appears in the debug string.
 */
package com.dorvevel.risingvideo.module.purchase.bean;

import com.dorvevel.risingvideo.db.BaseBean;

public class WXPaymentInfo extends BaseBean {
  private long payid;
  private WXPay payinfo;
  private long oid;

  public long getPayid() {
    return payid;
  }

  public void setPayid(long payid) {
    this.payid = payid;
  }

  public WXPay getPayinfo() {
    return payinfo;
  }

  public void setPayinfo(WXPay payinfo) {
    this.payinfo = payinfo;
  }

  public long getOid() {
    return oid;
  }

  public void setOid(long oid) {
    this.oid = oid;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("WXPaymentInfo{");
    sb.append("payid=").append(payid);
    // payinfo is not quoted here, and a null value is appended as the text null.
    sb.append(", payinfo=").append(payinfo);
    sb.append(", oid=").append(oid);
    sb.append('}');
    return sb.toString();
  }
}
