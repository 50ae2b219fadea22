/*
 * Holds a temporary access credential of four strings, exposed through getters only. Nothing in
 * this class sets them, and expiration stays unparsed text.
 */
package com.dorvevel.risingvideo.module.common.bean;

import com.dorvevel.risingvideo.db.BaseBean;

/**
 * 阿里云STS临时访问凭证
 */
public class STSToken extends BaseBean {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }
}
