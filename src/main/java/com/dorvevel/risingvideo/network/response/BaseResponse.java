/*
 * Read-only reply wrapper filled by the JSON parser; the type argument sets the type of data, so
 * one class serves every reply.
 */
package com.dorvevel.risingvideo.network.response;

/**
 * 服务器响应 {code, msg, data}，code为0表示成功
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
