// Stand-in for Aliyun's short-video SDK: the two cameras, by the type number the recorder reports.
package com.aliyun.struct.recorder;

public enum CameraType {
    BACK(0), FRONT(1);

    private final int type;

    CameraType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
