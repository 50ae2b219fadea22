// Stand-in for Aliyun's short-video SDK: encoding quality levels, best first.
package com.aliyun.struct.common;

public enum VideoQuality {
    SSD, HD, SD, LD, PD, EPD
}
