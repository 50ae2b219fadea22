/*
 * A paged request that also carries a checkstate value; the one-argument constructor leaves paging
 * to the superclass's no-argument constructor.
 */
package com.dorvevel.risingvideo.module.mine.bean;

import com.dorvevel.risingvideo.network.request.BasePagerRequest;

public class MyVideoRequest extends BasePagerRequest {
  public int checkstate;

  public MyVideoRequest(int checkstate) {
    this.checkstate = checkstate;
  }

  public MyVideoRequest(int pageno, int pagesize, int checkstate) {
    super(pageno, pagesize);
    this.checkstate = checkstate;
  }
}
