/*
 * Read-only page of a list reply filled by the JSON parser; getPageno below getPagetotal means
 * more pages exist.
 */
package com.dorvevel.risingvideo.network.response;

import java.util.List;

/**
 * 分页数据：当前页(从1开始)、总页数、总记录数和本页列表
 */
public class BasePagerData<T> {

    private int pageno;
    private int pagetotal;
    private int recordTotal;
    private List<T> list;

    public int getPageno() {
        return pageno;
    }

    public int getPagetotal() {
        return pagetotal;
    }

    public int getRecordTotal() {
        return recordTotal;
    }

    public List<T> getList() {
        return list;
    }
}
