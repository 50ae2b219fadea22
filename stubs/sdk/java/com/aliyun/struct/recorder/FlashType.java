// Stand-in for Aliyun's short-video SDK: the flash modes.
package com.aliyun.struct.recorder;

public enum FlashType {
    OFF, ON, TORCH
}
