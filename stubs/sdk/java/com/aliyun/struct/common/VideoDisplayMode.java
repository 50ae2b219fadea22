// Stand-in for Aliyun's short-video SDK: how the editor shows the video in its view.
package com.aliyun.struct.common;

public enum VideoDisplayMode {
    FILL, SCALE
}
