// Stand-in for Aliyun's VOD player SDK: a video id with the STS credentials to play it.
package com.aliyun.vodplayer.media;

import android.net.Uri;

public class AliyunVidSts {
    private String vid;
    private String acId;
    private String akSecret;
    private String securityToken;
    private String quality;
    private String title;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setAcId(String acId) {
        this.acId = acId;
    }

    public String getAcId() {
        return acId;
    }

    public void setAkSceret(String akSecret) {
        this.akSecret = akSecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The query that signs a request for this video with its credentials. */
    public String toQuery() {
        // The real SDK signs with akSecret; here it goes unused.
        return "vid=" + Uri.encode(vid) + "&AccessKeyId=" + Uri.encode(acId)
                + "&SecurityToken=" + Uri.encode(securityToken);
    }
}
