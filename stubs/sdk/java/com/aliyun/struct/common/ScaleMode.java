// Stand-in for Aliyun's short-video SDK: how a video fits its frame: LB letterboxes (fill), PS crops.
package com.aliyun.struct.common;

public enum ScaleMode {
    LB, PS
}
