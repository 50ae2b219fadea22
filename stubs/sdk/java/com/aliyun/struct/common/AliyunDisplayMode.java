// Stand-in for Aliyun's short-video SDK: how an imported clip is placed.
package com.aliyun.struct.common;

public enum AliyunDisplayMode {
    DEFAULT
}
