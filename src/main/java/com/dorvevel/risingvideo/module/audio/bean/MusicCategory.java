/*
 * Holds one music category: its tid, display name and icon path, as public fields with read-only
 * getters.
 */
package com.dorvevel.risingvideo.module.audio.bean;

import com.dorvevel.risingvideo.db.BaseBean;

/**
 * [音乐分类]
 */
public class MusicCategory extends BaseBean {

    public int tid;
    public String name;
    public String logopic;//分类图标相对路径

    public int getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public String getLogopic() {
        return logopic;
    }
}
