/*
 * Request body with paging fields; the no-argument form asks for page 1 with the app's default
 * list page size.
 */
package com.dorvevel.risingvideo.network.request;

import com.dorvevel.risingvideo.base.Constants;

/**
 * 分页请求：页码(从1开始)和每页数量
 */
public class BasePagerRequest extends BaseRequest {

    public int pageno = 1;
    public int pagesize = Constants.CacheConfig.LIST_PAGE_SIZE;

    public BasePagerRequest() {
    }

    public BasePagerRequest(int pageno, int pagesize) {
        this.pageno = pageno;
        this.pagesize = pagesize;
    }
}
