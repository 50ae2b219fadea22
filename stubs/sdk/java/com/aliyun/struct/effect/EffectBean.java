// Stand-in for Aliyun's short-video SDK: an effect (here the background music) by id and file.
package com.aliyun.struct.effect;

public class EffectBean {
    private int id;
    private String path;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
