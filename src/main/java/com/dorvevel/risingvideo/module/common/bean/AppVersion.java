/*
 * Carries update data as public fields: version, update flag, URL and description.
 */
package com.dorvevel.risingvideo.module.common.bean;

import com.dorvevel.risingvideo.db.BaseBean;

/**
 * 版本更新信息
 */
public class AppVersion extends BaseBean {

    public String version;
    public int update;
    public String url;
    public String des;
}
