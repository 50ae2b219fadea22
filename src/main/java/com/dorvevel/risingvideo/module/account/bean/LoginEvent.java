package com.dorvevel.risingvideo.module.account.bean;

import com.dorvevel.risingvideo.db.BaseBean;

/**
 * Posted when the login screen closes: success after a login, failure when it was left.
 */
public class LoginEvent extends BaseBean {

    /**
     * false also covers leaving the login screen without logging in.
     */
    private final boolean success;

    public LoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
