/*
 * Empty marker type carrying no data; only its class identifies it.
 */
package com.dorvevel.risingvideo.module.account.bean;

import com.dorvevel.risingvideo.db.BaseBean;

public class LogoutEvent extends BaseBean {
}
