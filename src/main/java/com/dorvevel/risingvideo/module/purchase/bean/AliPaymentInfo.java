/*
 * Plain holder for a payment response: two long identifiers and a payinfo string, with getters,
 * setters and a readable debug string.
 */
package com.dorvevel.risingvideo.module.purchase.bean;

import com.dorvevel.risingvideo.db.BaseBean;

public class AliPaymentInfo extends BaseBean {
  private long payid;
  private String payinfo;
  private long oid;

  public long getPayid() {
    return payid;
  }

  public void setPayid(long payid) {
    this.payid = payid;
  }

  public String getPayinfo() {
    return payinfo;
  }

  public void setPayinfo(String payinfo) {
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
    // payinfo is wrapped in single quotes, and StringBuilder appends a null payinfo as the text
    // null, so the output reads payinfo='null'.
    final StringBuilder sb = new StringBuilder("AliPaymentInfo{");
    sb.append("payid=").append(payid);
    sb.append(", payinfo='").append(payinfo).append('\'');
    sb.append(", oid=").append(oid);
    sb.append('}');
    return sb.toString();
  }
}
