package com.dorvevel.risingvideo.db;

import java.io.Serializable;

/**
 * 实体和事件的基类
 */
public class BaseBean implements Serializable {
}
