package com.dorvevel.risingvideo.network.request;

/**
 * JSON请求体基类
 */
public class BaseRequest {
}
